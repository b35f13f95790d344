/*
 * Re-checks each SIGNAT notification: the signature in its ajg_signatura attribute is verified
 * against its current content, the row becomes VALIDAT or ERRONI, and both outcomes are counted.
 */
package nortebex.business.imp;

import ajg.util.UtilsBD;

import nortebex.business.ClsValidacioBO;
import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Valida el segell de les notificacions SIGNAT.
 */
public class ClsValidacioNotificaciones implements ClsValidacioBO {

	public String validar() throws Exception {
		ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
		ClsSegell segell = new ClsSegell();
		// Index 0 counts valid notifications and index 1 failed ones.
		int[] comptes = new int[2];
		for (Object[] notificacio : UtilsBD.consulta("SELECT ID, ID_DOCUMENTUM FROM DOCUMENT WHERE TIPUS = 'N' AND ESTAT = 'SIGNAT'")) {
			String idDocumentum = (String) notificacio[1];
			boolean valida = segell.verificar(documentum.getContingut(idDocumentum), documentum.getAtribut(idDocumentum, "ajg_signatura"));
			UtilsBD.actualitza("UPDATE DOCUMENT SET ESTAT = ? WHERE ID = ?", valida ? "VALIDAT" : "ERRONI", notificacio[0]);
			comptes[valida ? 0 : 1]++;
		}
		return "Notificacions validades: " + comptes[0] + ", erronies: " + comptes[1];
	}
}
