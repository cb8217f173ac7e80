/*
 * Two-valued result, OK or ERROR, for a validation check.
 */
package com.meltalor.importexport;

public enum ValidationOutcome {
	OK, ERROR
}
