/*
 * Keeps running debit and credit totals for one account and formats them as money text. Rows sort
 * by the rate returned from the account's getRate.
 */
package com.meltalor.report;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

class AccountRow implements Comparable {

	public final TaxRate account;

	private Amount creditTotal = Amount.ZERO;

	private Amount debitTotal = Amount.ZERO;

	private final boolean bracketNegatives;

	public AccountRow(TaxRate account, boolean brackets) {
		Validate.notNull(account);
		this.bracketNegatives = brackets;
		this.account = account;
	}

	/**
	 * Adds each amount to its own running total. Both totals start at Amount.ZERO, so a row that
	 * is never updated prints zero in both columns.
	 */
	public void addAmounts(Amount debitAmount, Amount creditAmount) {
		debitTotal = debitTotal.add(debitAmount);
		creditTotal = creditTotal.add(creditAmount);
	}

	public String getDebitText() {
		return Formats.formatMoney(debitTotal, bracketNegatives);
	}

	public String getCreditText() {
		return Formats.formatMoney(creditTotal, bracketNegatives);
	}

	public int compareByName(AccountRow row) {
		return account.getRate().compareTo(row.account.getRate());
	}

	/**
	 * The cast is unchecked, so comparing with an object that is not an AccountRow throws
	 * ClassCastException.
	 */
	public int compareTo(Object obj) {
		return compareByName((AccountRow) obj);
	}

}
