/*
 * Tracks the temporary files each thread creates so that removeTempFiles can delete them, and
 * writes lists of rows as semicolon-separated text files whose names carry a timestamp.
 */
package ajg.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Fitxers temporals i d'intercanvi.
 */
public final class UtilsIO {

	/**
	 * Each thread has its own list, and remove() drops that list so a pooled thread starts empty
	 * the next time it calls creaFitxerTemporal.
	 */
	private static final ThreadLocal<List<File>> temporals = ThreadLocal.withInitial(ArrayList::new);

	public static File creaFitxerTemporal() throws IOException {
		File fitxer = File.createTempFile("ajg", ".tmp");
		temporals.get().add(fitxer);
		return fitxer;
	}

	public static void removeTempFiles() {
		for (File fitxer : temporals.get()) {
			fitxer.delete();
		}
		temporals.remove();
	}

	/** Les files, separades per ';', a dir + prefix + "_yyyyMMddHHmmss.txt". */
	public static void escriuFitxer(String dir, String prefix, List<Object[]> files) throws IOException {
		List<String> linies = new ArrayList<String>();
		for (Object[] fila : files) {
			// For example, {1, 1001, "a"} gives "1;1001;a", and a null element becomes an empty
			// field.
			linies.add(StringUtils.join(fila, ';'));
		}
		// An empty list writes no file and creates no folder.
		if (!linies.isEmpty()) {
			new File(dir).mkdirs();
			Files.write(new File(dir, prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt").toPath(), linies);
		}
	}
}
