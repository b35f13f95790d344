package com.documentum.fc.client;

import com.documentum.fc.common.DfLoginInfo;

import java.io.File;

/**
 * Stand-in for the Documentum DFC client: docbases in ${dfc.data.dir}.
 */
public class DfClient {

	public static DfClient getLocalClient() {
		return new DfClient();
	}

	public IDfSession newSession(String docbase, DfLoginInfo login) {
		File carpeta = new File(System.getProperty("dfc.data.dir"), docbase);
		carpeta.mkdirs();
		return new IDfSession(carpeta);
	}
}
