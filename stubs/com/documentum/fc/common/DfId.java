package com.documentum.fc.common;

/**
 * Stand-in for the Documentum DFC object id.
 */
public class DfId {

	private final String id;

	public DfId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
