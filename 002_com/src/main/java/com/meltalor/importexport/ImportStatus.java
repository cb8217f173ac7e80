/*
 * Four summary outcomes of an import run, plus a cloned values() array.
 */
package com.meltalor.importexport;

public enum ImportStatus {
	NO_ROWS, ALL_ROWS_SUCCESSFUL, SOME_ROWS_FAILED, ALL_ROWS_FAILED;

	public static ImportStatus[] copyValues() {
		return values().clone();
	}
}
