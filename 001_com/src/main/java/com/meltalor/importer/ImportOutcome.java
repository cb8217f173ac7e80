package com.meltalor.importer;

/**
 * An enumeration describing possible import outcomes.
 */
public enum ImportOutcome {
	NO_ROWS,
	ALL_ROWS_SUCCESSFUL,
	SOME_ROWS_FAILED,
	ALL_ROWS_FAILED;

	/**
	 * Each caller gets its own array.
	 */
	public static final ImportOutcome[] copyValues() {
		return values().clone();
	}
}
