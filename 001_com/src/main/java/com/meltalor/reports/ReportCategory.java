/*
 * Report groups, each with a display label. Each valuesArray call returns its own array copy, so
 * callers can change it without affecting other callers.
 */
package com.meltalor.reports;

public enum ReportCategory {

	CUSTOMERS("Customer Reports"), SUPPLIERS("Supplier Reports"), ACCOUNTING(
			"Accounting Reports"), VAT("VAT Reports"), CIS(
			"Construction Industry Scheme");

	public final String label;

	public static final ReportCategory[] valuesArray() {
		return ReportCategory.values().clone();
	}

	private ReportCategory(String label) {
		this.label = label;
	}

}
