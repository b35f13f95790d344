/*
 * Seals every PENDENT document of one type. It reads the content, signs it, stores the signature
 * on a new Documentum version and moves the row to SIGNAT, pointing at that version. The public
 * constructor handles type R, and subclasses pass another type and message prefix.
 */
package nortebex.business.imp;

import ajg.util.UtilsBD;

import java.util.List;

import nortebex.business.ClsSignaturaBO;
import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Segella els documents PENDENT de tipus R.
 */
public class ClsSignaturaResoluciones implements ClsSignaturaBO {

	private final String tipus;
	private final String missatge;

	public ClsSignaturaResoluciones() {
		this("R", "Resolucions signades: ");
	}

	protected ClsSignaturaResoluciones(String tipus, String missatge) {
		this.tipus = tipus;
		this.missatge = missatge;
	}

	public String firmar() throws Exception {
		ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
		ClsSegell segell = new ClsSegell();
		List<Object[]> documents = UtilsBD.consulta("SELECT ID, ID_DOCUMENTUM FROM DOCUMENT WHERE TIPUS = ? AND ESTAT = 'PENDENT'", tipus);
		for (Object[] document : documents) {
			String idDocumentum = (String) document[1];
			String idSegellat = documentum.creaVersioSegellada(idDocumentum, segell.segellar(documentum.getContingut(idDocumentum)));
			// The unsigned id is kept in ID_DOCUMENTUM_NO_SIGNAT for the deletion jobs. RESEGELLAT
			// = FALSE makes the row eligible for aplicaNouSegellNoResegellades.
			UtilsBD.actualitza("UPDATE DOCUMENT SET ID_DOCUMENTUM_NO_SIGNAT = ?, ID_DOCUMENTUM = ?, ESTAT = 'SIGNAT', DATA_CADUCITAT = ?, RESEGELLAT = FALSE WHERE ID = ?",
					idDocumentum, idSegellat, segell.getCaducitat(), document[0]);
		}
		return missatge + documents.size();
	}
}
