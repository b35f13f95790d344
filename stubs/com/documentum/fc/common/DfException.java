package com.documentum.fc.common;

/**
 * Stand-in for the Documentum DFC exception.
 */
public class DfException extends Exception {

	public DfException(String missatge, Throwable causa) {
		super(missatge, causa);
	}
}
