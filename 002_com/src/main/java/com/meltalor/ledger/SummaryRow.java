package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Money;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.MoneyDateFormats;

final class SummaryRow extends ListItem {
	final Account totals;
	final Money amount;

	SummaryRow(LedgerEntity txn, Account totals, Money amount) {
		super(txn);
		this.totals = totals;
		this.amount = amount;
	}

	/**
	 * Memo is indented four spaces. The amount appears in exactly one of debit or credit, chosen
	 * by its credit flag; the other cell is blank.
	 */
	@Override
	public String formatColumn(ColumnSpec spec) {
		if (spec == ColumnSpec.ID) return "";
		if (spec == ColumnSpec.DATE) return "";
		if (spec == ColumnSpec.MEMO_ACCOUNT) return "    " + totals.getName();
		if (spec == ColumnSpec.DEBIT) return amount.isCredit() ? "" : MoneyDateFormats.formatMoney(amount, false);
		if (spec == ColumnSpec.CREDIT) return amount.isCredit() ? MoneyDateFormats.formatMoney(amount, true) : "";
		throw new IllegalArgumentException("Unexpected column: " + spec);
	}

	@Override
	public boolean isCredit() {
		return false;
	}

	@Override
	public IconKey getEntry() {
		return null;
	}

	/**
	 * The blank amount cell leaves two adjacent spaces in the result.
	 */
	@Override
	public String toString() {
		return formatColumn(ColumnSpec.MEMO_ACCOUNT) + 
		" " + formatColumn(ColumnSpec.DEBIT) + 
		" " + formatColumn(ColumnSpec.CREDIT);
	}
}
