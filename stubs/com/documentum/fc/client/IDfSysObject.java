/*
 * Keeps each object as <id>.properties and <id>.content in its docbase folder; a new object, and
 * each checkin, gets a random id.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the Documentum DFC document: <r_object_id>.properties and .content.
 */
public class IDfSysObject {

	private final File carpeta;
	private final Properties atributs = new Properties();
	private Path fitxerNou;

	IDfSysObject(File carpeta) {
		this.carpeta = carpeta;
		nouId();
	}

	IDfSysObject(File carpeta, String id) throws DfException {
		this.carpeta = carpeta;
		try (var in = Files.newInputStream(new File(carpeta, id + ".properties").toPath())) {
			atributs.load(in);
		} catch (IOException e) {
			throw new DfException("No existeix l'objecte " + id, e);
		}
	}

	public String getString(String nom) {
		return atributs.getProperty(nom, "");
	}

	public void setString(String nom, String valor) {
		atributs.setProperty(nom, valor);
	}

	public String getContentType() {
		return getString("a_content_type");
	}

	public void setContentType(String tipus) {
		setString("a_content_type", tipus);
	}

	public String getFile(String path) throws DfException {
		copia(fitxer(".content"), Path.of(path));
		return path;
	}

	public void setFile(String path) {
		fitxerNou = Path.of(path);
	}

	public void save() throws DfException {
		if (fitxerNou != null) {
			copia(fitxerNou, fitxer(".content"));
			fitxerNou = null;
		}
		try (var out = Files.newOutputStream(fitxer(".properties"))) {
			atributs.store(out, null);
		} catch (IOException e) {
			throw new DfException("No es pot desar " + fitxer(""), e);
		}
	}

	/** Saves this object as the new current version under a new id; the old version stays. */
	public DfId checkin(boolean mantenirBloqueig, String etiquetes) throws DfException {
		// Both arguments are ignored here, whereas DFC's checkin keeps the lock when the flag is
		// true and applies the given version labels.
		IDfSysObject anterior = new IDfSysObject(carpeta, getString("r_object_id"));
		anterior.setString("i_has_folder", "false");
		anterior.save();
		fitxerNou = fitxerNou == null ? fitxer(".content") : fitxerNou;
		nouId();
		save();
		return new DfId(getString("r_object_id"));
	}

	public void destroy() {
		fitxer(".content").toFile().delete();
		fitxer(".properties").toFile().delete();
	}

	private void nouId() {
		setString("r_object_id", String.format("09%014x", ThreadLocalRandom.current().nextLong(1L << 56)));
	}

	private Path fitxer(String extensio) {
		return new File(carpeta, getString("r_object_id") + extensio).toPath();
	}

	private static void copia(Path origen, Path desti) throws DfException {
		try {
			Files.copy(origen, desti, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new DfException("No es pot copiar " + origen, e);
		}
	}
}
