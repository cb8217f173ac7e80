package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ui.MoneyDateFormats;

final class HeaderRow extends ListItem {
	
	HeaderRow(LedgerEntity txn) {
		super(txn);
	}

	/**
	 * Debit and credit cells are blank. Only the five transaction list columns are accepted; any
	 * other throws.
	 */
	@Override
	public String formatColumn(ColumnSpec spec) {
		if (spec == ColumnSpec.DATE) return MoneyDateFormats.formatDate(entry.getDate());
		if (spec == ColumnSpec.ID) return entry.getReference();
		if (spec == ColumnSpec.MEMO_ACCOUNT) return entry.getDescription();
		if (spec == ColumnSpec.DEBIT) return "";
		if (spec == ColumnSpec.CREDIT) return "";
		throw new IllegalArgumentException("Unexpected column: " + spec);

	}

	@Override
	public boolean isCredit() {
		return false;
	}

	/**
	 * Shows the description.
	 */
	@Override
	public String toString() {
		return formatColumn(ColumnSpec.MEMO_ACCOUNT);
	}

}
