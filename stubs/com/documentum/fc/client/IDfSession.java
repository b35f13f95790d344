/*
 * Serves objects from one folder; the qualification accepts only one ATTR = 'VALUE' test rather
 * than DFC's DQL, and disconnect does nothing.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;

import java.io.File;

/**
 * Stand-in for the Documentum DFC session; checkin marks old versions i_has_folder=false.
 */
public class IDfSession {

	private final File carpeta;

	IDfSession(File carpeta) {
		this.carpeta = carpeta;
	}

	public IDfSysObject getObject(DfId id) throws DfException {
		return new IDfSysObject(carpeta, id.getId());
	}

	/** "TYPE where ATTR = 'VALUE'" over the current versions; null when none. */
	public IDfSysObject getObjectByQualification(String qualificacio) throws DfException {
		String[] parts = qualificacio.split(" where | = '|'$", -1);
		for (String nom : carpeta.list((dir, n) -> n.endsWith(".properties"))) {
			IDfSysObject objecte = getObject(new DfId(nom.replace(".properties", "")));
			if (objecte.getString("r_object_type").equals(parts[0]) && objecte.getString(parts[1]).equals(parts[2])
					&& !objecte.getString("i_has_folder").equals("false")) {
				return objecte;
			}
		}
		return null;
	}

	public IDfSysObject newObject(String tipus) {
		IDfSysObject objecte = new IDfSysObject(carpeta);
		objecte.setString("r_object_type", tipus);
		return objecte;
	}

	public void disconnect() throws DfException {
	}
}
