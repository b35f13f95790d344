/*
 * Re-signs the current content of sealed documents, overwriting ajg_signatura on the same version.
 * It records the new certificate expiry and sets RESEGELLAT. Rows are chosen either because their
 * expiry falls within ajg.segell.dies days from now or because they have not been resealed yet.
 */
package nortebex.business.imp;

import ajg.util.UtilsBD;

import java.util.List;

import nortebex.business.ValidaSignaturesBO;
import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Posa un segell nou a la versió actual dels documents segellats.
 */
public class ValidaSignaturesImpl implements ValidaSignaturesBO {

	public String aplicaNouSegellAbansDeCaducar() throws Exception {
		// Integer.getInteger reads the property on each call and gives null when it is unset or
		// not a number.
		return segellaDeNou("DATA_CADUCITAT < DATEADD(DAY, ?, CURRENT_TIMESTAMP)", Integer.getInteger("ajg.segell.dies"));
	}

	public String aplicaNouSegellNoResegellades() throws Exception {
		return segellaDeNou("RESEGELLAT = FALSE");
	}

	private String segellaDeNou(String condicio, Object... valors) throws Exception {
		ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
		ClsSegell segell = new ClsSegell();
		List<Object[]> documents = UtilsBD.consulta("SELECT ID, ID_DOCUMENTUM FROM DOCUMENT WHERE ESTAT IN ('SIGNAT', 'VALIDAT') AND " + condicio, valors);
		for (Object[] document : documents) {
			String idDocumentum = (String) document[1];
			documentum.setAtribut(idDocumentum, "ajg_signatura", segell.segellar(documentum.getContingut(idDocumentum)));
			// Once RESEGELLAT is TRUE, aplicaNouSegellNoResegellades skips the row until a new
			// signing resets the flag.
			UtilsBD.actualitza("UPDATE DOCUMENT SET DATA_CADUCITAT = ?, RESEGELLAT = TRUE WHERE ID = ?", segell.getCaducitat(), document[0]);
		}
		return "Documents segellats de nou: " + documents.size();
	}
}
