package com.meltalor.reports;

import com.meltalor.report2.ReportType;

/**
 * Maps each ReportType ordinal to a fixed case number from 1 to 11. Slots left unassigned keep the
 * array default 0.
 */
class TransactionTypeMap {
	/** Ordinal lookup table for switches over ReportType. */
	static final int[] ordinalMap = new int[ReportType.copyValues().length];
	static {
		// Each entry has its own try block, so a constant missing at run time leaves only its slot
		// at 0 and the class still initialises.
		try {
			ordinalMap[ReportType.ACCOUNT_ACTIVITY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.ACCOUNT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.ACCOUNT_AND_JOB.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.CONTACT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.QUOTE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.INVOICE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.INVOICE_PAYMENT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.CREDIT_ALLOCATION.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.MONEY_IN_OR_OUT_TRANSACTION.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.GENERAL_TRANSACTION.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalMap[ReportType.END_OF_YEAR.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
	}
}
