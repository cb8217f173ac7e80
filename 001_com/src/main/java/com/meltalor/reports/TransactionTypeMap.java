/*
 * Maps each listed RowType to a fixed number, indexed by the constant's ordinal, and fills the
 * table once when the class loads. Slots left unset hold 0.
 */
package com.meltalor.reports;

import com.meltalor.report.RowType;


class TransactionTypeMap {
	/** Ordinal lookup table for switches over ReportType. */
	static final int[] ordinalMap = new int[RowType.all().length];
	static {
		// Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
		// leaves its slot at 0 while the other assignments still run.
		try {
			ordinalMap[RowType.ACCOUNT_ACTIVITY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.ACCOUNT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.ACCOUNT_AND_JOB.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.CONTACT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.QUOTE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.INVOICE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.INVOICE_PAYMENT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.CREDIT_ALLOCATION.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.MONEY_IN_OR_OUT_TRANSACTION.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.GENERAL_TRANSACTION.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[RowType.END_OF_YEAR.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
	}
}
