/*
 * Indented per-account line showing an account name and one amount. The amount goes in the credit
 * column when it is non-negative and in the debit column otherwise, and the line has no icon.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.Formats;

final class SummaryRow extends ListItem {
	final Account totals;
	final Amount amount;

	SummaryRow(DocumentBase txn, Account totals, Amount amount) {
		super(txn);
		this.totals = totals;
		this.amount = amount;
	}

	@Override
	public String formatColumn(ColumnSpec spec) {
		if (spec == ColumnSpec.ID) return "";
		if (spec == ColumnSpec.DATE) return "";
		// Four leading spaces indent the account name under its header row.
		if (spec == ColumnSpec.MEMO_ACCOUNT) return "    " + totals.getName();
		// An amount of -25 appears here, formatted as non-credit, and the credit cell stays blank.
		// An amount of 0 goes to the credit cell.
		if (spec == ColumnSpec.DEBIT) return amount.isNonNegative() ? "" : Formats.formatMoney(amount, false);
		if (spec == ColumnSpec.CREDIT) return amount.isNonNegative() ? Formats.formatMoney(amount, true) : "";
		throw new IllegalArgumentException("Unexpected column: " + spec);
	}

	@Override
	public boolean isCredit() {
		return false;
	}

	@Override
	public ImageResource getIcon() {
		return null;
	}

	@Override
	public String toString() {
		// One of the two amount cells is always empty, so the output holds a double space at that
		// point.
		return formatColumn(ColumnSpec.MEMO_ACCOUNT) + 
		" " + formatColumn(ColumnSpec.DEBIT) + 
		" " + formatColumn(ColumnSpec.CREDIT);
	}
}
