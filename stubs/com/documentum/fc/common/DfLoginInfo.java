package com.documentum.fc.common;

/**
 * Stand-in for the Documentum DFC login; the folder docbase asks for none.
 */
public class DfLoginInfo {

	public void setUser(String user) {
	}

	public void setPassword(String password) {
	}
}
