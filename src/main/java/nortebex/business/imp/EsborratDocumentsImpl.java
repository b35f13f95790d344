/*
 * Removes from Documentum the unsigned versions kept in ID_DOCUMENTUM_NO_SIGNAT and clears that
 * column. It covers either every sealed row (SIGNAT or VALIDAT) or only VALIDAT rows, and a
 * dry-run variant reports the count it would handle.
 */
package nortebex.business.imp;

import ajg.util.UtilsBD;

import java.util.List;

import nortebex.business.EsborratDocuments;
import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Esborra les versions ID_DOCUMENTUM_NO_SIGNAT.
 */
public class EsborratDocumentsImpl implements EsborratDocuments {

	private static final String SEGELLATS = "ESTAT IN ('SIGNAT', 'VALIDAT')";

	public int esborrarVersionsNoSignades() throws Exception {
		return esborrar(SEGELLATS, true);
	}

	/** No esborra res. */
	public int esborrarVersionsNoSignadesTest() throws Exception {
		return esborrar(SEGELLATS, false);
	}

	public int esborrarVersionsCondicionat() throws Exception {
		return esborrar("ESTAT = 'VALIDAT'", true);
	}

	private int esborrar(String condicio, boolean esborra) throws Exception {
		// condicio is appended as raw SQL, so it has to be one of the fixed conditions in this
		// class.
		List<Object[]> documents = UtilsBD.consulta("SELECT ID, ID_DOCUMENTUM_NO_SIGNAT FROM DOCUMENT WHERE ID_DOCUMENTUM_NO_SIGNAT IS NOT NULL AND " + condicio);
		if (esborra) {
			ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
			for (Object[] document : documents) {
				documentum.esborrar((String) document[1]);
				UtilsBD.actualitza("UPDATE DOCUMENT SET ID_DOCUMENTUM_NO_SIGNAT = NULL WHERE ID = ?", document[0]);
			}
		}
		// Returns the matched row count whether or not anything was deleted; if a deletion fails
		// partway, the rows already handled stay cleared.
		return documents.size();
	}
}
