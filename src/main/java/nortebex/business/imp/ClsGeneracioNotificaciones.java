/*
 * Creates one notification document for each sealed resolution (SIGNAT or VALIDAT) that no type N
 * row points to yet. The text is stored in Documentum and the new row links back through
 * ID_RESOLUCIO.
 */
package nortebex.business.imp;

import ajg.util.UtilsBD;

import java.util.List;

import nortebex.business.ClsGeneracioBO;
import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Notificacions de les resolucions segellades.
 */
public class ClsGeneracioNotificaciones implements ClsGeneracioBO {

	public String generar() throws Exception {
		ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
		// The NOT EXISTS clause makes a rerun skip resolutions that already have a notification,
		// so a second call creates nothing.
		List<Object[]> resolucions = UtilsBD.consulta("SELECT R.ID, R.ID_EXPEDIENT, R.ID_DOCUMENTUM FROM DOCUMENT R WHERE R.TIPUS = 'R'"
				+ " AND R.ESTAT IN ('SIGNAT', 'VALIDAT') AND NOT EXISTS (SELECT 1 FROM DOCUMENT N WHERE N.TIPUS = 'N' AND N.ID_RESOLUCIO = R.ID)");
		for (Object[] resolucio : resolucions) {
			// The codi_csv is read from the resolution's current Documentum id, which after
			// signing is the sealed version.
			String text = "Notificació de l'expedient " + resolucio[1] + ": resolució " + documentum.getAtribut((String) resolucio[2], "codi_csv");
			// A random UUID becomes the new document's codi_csv.
			String idDocumentum = documentum.creaDocument(ClsAccesoDocumentum.getNombreFicheroAleatorio(), "txt", text.getBytes("UTF-8"));
			UtilsBD.actualitza("INSERT INTO DOCUMENT (ID_EXPEDIENT, TIPUS, ID_RESOLUCIO, ID_DOCUMENTUM) VALUES (?, 'N', ?, ?)",
					resolucio[1], resolucio[0], idDocumentum);
		}
		return "Notificacions generades: " + resolucions.size();
	}
}
