/*
 * Checked import error with a message; its constructor is package-private.
 */
package com.meltalor.importexport;

@SuppressWarnings("serial")
public class ImportException extends Exception {

	ImportException(String message) {
		super(message);
	}
}
