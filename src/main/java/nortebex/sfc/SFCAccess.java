/*
 * Exchanges files with SFC under ajg.sfc.dir. enviament and justifica write rows to the sortida
 * folder and stamp ESTAT_SFC as ENVIAT or JUSTIFICAT. consulta reads ID;ESTAT lines from the
 * entrada folder, applies them and deletes each file. A row goes from null to ENVIAT, then to the
 * state SFC reports, and only ACCEPTAT rows are justified.
 */
package nortebex.sfc;

import ajg.util.UtilsBD;
import ajg.util.UtilsIO;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Intercanvi de fitxers amb SFC a ajg.sfc.dir.
 */
public final class SFCAccess {

	public static String enviament() throws Exception {
		List<Object[]> documents = UtilsBD.consulta("SELECT ID, ID_EXPEDIENT, ID_DOCUMENTUM FROM DOCUMENT WHERE ESTAT IN ('SIGNAT', 'VALIDAT') AND ESTAT_SFC IS NULL");
		return "Documents enviats a SFC: " + escriu("ENVIAMENT", documents, "ENVIAT");
	}

	public static String consulta() throws Exception {
		int actualitzats = 0;
		File[] fitxers = new File(System.getProperty("ajg.sfc.dir"), "entrada").listFiles();
		// listFiles gives null when the folder is missing, which is treated as no files.
		for (File fitxer : fitxers == null ? new File[0] : fitxers) {
			for (String linia : Files.readAllLines(fitxer.toPath())) {
				String[] camps = linia.split(";");
				// Only rows already sent are updated, so a line for an ID that was never sent
				// counts 0; a line without ';' throws ArrayIndexOutOfBoundsException.
				actualitzats += UtilsBD.actualitza("UPDATE DOCUMENT SET ESTAT_SFC = ? WHERE ID = ? AND ESTAT_SFC IS NOT NULL", camps[1], camps[0]);
			}
			// The file is deleted only after all its lines are applied; if an error comes first,
			// the file stays and its lines are applied again next run.
			Files.delete(fitxer.toPath());
		}
		return "Estats de SFC actualitzats: " + actualitzats;
	}

	public static String justifica() throws Exception {
		List<Object[]> documents = UtilsBD.consulta("SELECT ID, ID_EXPEDIENT FROM DOCUMENT WHERE ESTAT_SFC = 'ACCEPTAT'");
		return "Documents justificats a SFC: " + escriu("JUSTIFICACIO", documents, "JUSTIFICAT");
	}

	private static int escriu(String prefix, List<Object[]> documents, String estat) throws Exception {
		// The property is joined to "sortida" with no separator, so it needs a trailing one.
		UtilsIO.escriuFitxer(System.getProperty("ajg.sfc.dir") + "sortida", prefix, documents);
		for (Object[] document : documents) {
			UtilsBD.actualitza("UPDATE DOCUMENT SET ESTAT_SFC = ? WHERE ID = ?", estat, document[0]);
		}
		return documents.size();
	}
}
