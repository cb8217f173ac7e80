/*
 * Holds three lookup tables, one per enum, each indexed by a constant's ordinal. Each holds a
 * small fixed number for the constants listed, with 0 for every other constant. Each table is
 * sized from the enum's current value count and filled once in a static block.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentFeature;
import com.meltalor.account.AccountFlag;

class OrdinalMaps {
    /**
     * Example: the slot at DEFAULT_BANK_FEES.ordinal() holds 7, while a constant not named below
     * keeps 0.
     */
    static final int[] defaultAccountOrdinals = new int[DefaultAccount.getAll().length];
    static {
		// Every store sits in its own try. A constant absent from the enum at run time throws
		// NoSuchFieldError, which is caught, leaving that slot 0 while the remaining assignments
		// still run.
		try {
			defaultAccountOrdinals[DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.RETAINED_EARNINGS_ACCOUNT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_INCOME_FOR_INVOICES.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
        try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_BANK_FEES.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_BANK_INTEREST.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			defaultAccountOrdinals[DefaultAccount.TAX_LIABILITY.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			defaultAccountOrdinals[DefaultAccount.VAT_FLAT_RATE_INCOME.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			defaultAccountOrdinals[DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
    }

	/**
	 * Numbers 1 to 5 for the account flags named below; other flags read 0.
	 */
	static final int[] entryFlagOrdinals = new int[AccountFlag.copyValues().length];
	static {
		try {
			entryFlagOrdinals[AccountFlag.HAS_TRANSACTIONS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			entryFlagOrdinals[AccountFlag.IS_BALANCING_ACCOUNT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			entryFlagOrdinals[AccountFlag.IS_CURRENT_EARNINGS_ACCOUNT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			entryFlagOrdinals[AccountFlag.IS_BEING_RECONCILED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			entryFlagOrdinals[AccountFlag.IS_LINKED_ACCOUNT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}

	/**
	 * Numbers 1 to 3 for the three document features named below.
	 */
	static final int[] featureOrdinals = new int[DocumentFeature.copyValues().length];
	static {
		try {
			featureOrdinals[DocumentFeature.HAS_QUOTES.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			featureOrdinals[DocumentFeature.HAS_TRANSACTION_SCHEDULE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			featureOrdinals[DocumentFeature.HAS_TRANSACTIONS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
