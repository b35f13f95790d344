/*
 * Writes the sealed resolutions not yet reported to a timestamped IDO_RESOL file in ajg.ido.dir,
 * then flags them IDO so later runs skip them.
 */
package nortebex.business.impl;

import ajg.util.UtilsBD;
import ajg.util.UtilsIO;

import java.util.List;

/**
 * Fitxer IDO de les resolucions segellades.
 */
public class BOIdoResoluciones {

	public int generaFicheroIDOResol() throws Exception {
		List<Object[]> resolucions = UtilsBD.consulta("SELECT ID_EXPEDIENT, ID, ID_DOCUMENTUM FROM DOCUMENT WHERE TIPUS = 'R'"
				+ " AND ESTAT IN ('SIGNAT', 'VALIDAT') AND IDO = FALSE");
		UtilsIO.escriuFitxer(System.getProperty("ajg.ido.dir"), "IDO_RESOL", resolucions);
		for (Object[] resolucio : resolucions) {
			// Index 1 is the row ID because the SELECT lists ID_EXPEDIENT first.
			UtilsBD.actualitza("UPDATE DOCUMENT SET IDO = TRUE WHERE ID = ?", resolucio[1]);
		}
		return resolucions.size();
	}
}
