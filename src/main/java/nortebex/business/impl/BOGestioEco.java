/*
 * Exchanges data with economic management through the ajg.geseco.dir folder. It exports
 * certificate documents not yet downloaded, writes unsent incidents to one file, and purges
 * handled rows older than ajg.geseco.dies days.
 */
package nortebex.business.impl;

import ajg.util.UtilsBD;
import ajg.util.UtilsIO;

import java.util.List;

import nortebex.documentum.ClsAccesoDocumentum;

/**
 * Gestió Econòmica, a la carpeta ajg.geseco.dir.
 */
public class BOGestioEco {

	/**
	 * The folder is read once per instance and is joined to file names with no separator in
	 * exportarDocumentoLocalSiExisteix, so it needs a trailing one.
	 */
	private final String dir = System.getProperty("ajg.geseco.dir");

	public int descarregaCertificats() throws Exception {
		ClsAccesoDocumentum documentum = new ClsAccesoDocumentum().conectar();
		int descarregats = 0;
		for (Object[] certificat : UtilsBD.consulta("SELECT ID, ID_DOCUMENTUM FROM CERTIFICAT WHERE DESCARREGAT = FALSE")) {
			String idDocumentum = (String) certificat[1];
			// A certificate whose document is not in Documentum keeps DESCARREGAT = FALSE and is
			// tried again next run. The file is named CERT_<ID>.<content type>, for example
			// CERT_2.txt.
			if (documentum.exportarDocumentoLocalSiExisteix(idDocumentum, "CERT_" + certificat[0] + "." + documentum.getTipoDocumento(idDocumentum), dir)) {
				UtilsBD.actualitza("UPDATE CERTIFICAT SET DESCARREGAT = TRUE WHERE ID = ?", certificat[0]);
				descarregats++;
			}
		}
		return descarregats;
	}

	public int enviamentIncidencies() throws Exception {
		List<Object[]> incidencies = UtilsBD.consulta("SELECT ID, DATA, DESCRIPCIO FROM INCIDENCIA WHERE ENVIADA = FALSE");
		// The file is written before the rows are marked, so a failure while writing leaves them
		// unsent.
		UtilsIO.escriuFitxer(dir, "INCIDENCIES", incidencies);
		for (Object[] incidencia : incidencies) {
			UtilsBD.actualitza("UPDATE INCIDENCIA SET ENVIADA = TRUE WHERE ID = ?", incidencia[0]);
		}
		return incidencies.size();
	}

	/** Els de fa més de ajg.geseco.dies dies. */
	public int eliminaDadesGesEco() throws Exception {
		// The value is negated so DATEADD moves back in time: with 30, rows dated more than 30
		// days ago are deleted. An unset property throws NullPointerException on unboxing.
		int dies = -Integer.getInteger("ajg.geseco.dies");
		return UtilsBD.actualitza("DELETE FROM CERTIFICAT WHERE DESCARREGAT = TRUE AND DATA < DATEADD(DAY, ?, CURRENT_TIMESTAMP)", dies)
				+ UtilsBD.actualitza("DELETE FROM INCIDENCIA WHERE ENVIADA = TRUE AND DATA < DATEADD(DAY, ?, CURRENT_TIMESTAMP)", dies);
	}
}
