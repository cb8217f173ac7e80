package com.meltalor.importer;

/** The problem is described in the exception message. */
public class ImportException extends Exception {

	/**
	 * The message is shown to the user as the row's error.
	 */
	public ImportException(String message) {
		super(message);
	}
}
