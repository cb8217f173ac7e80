/*
 * Marks each import row message as succeeded or failed.
 */
package com.meltalor.importer;

public enum RowStatus {
	OK,
	ERROR,
}
