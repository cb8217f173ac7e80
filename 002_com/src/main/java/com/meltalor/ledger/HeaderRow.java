/*
 * Header row of a journal listing. It shows the journal's date, description and number, and leaves
 * the debit and credit cells blank.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;

final class HeaderRow extends ListItem {
	
	HeaderRow(DocumentBase txn) {
		super(txn);
	}

	@Override
	public String formatColumn(ColumnSpec spec) {
		if (spec == ColumnSpec.DATE) return Formats.formatDate(journal.getDate());
		if (spec == ColumnSpec.ID) return journal.getDescription();
		if (spec == ColumnSpec.MEMO_ACCOUNT) return journal.getNumber();
		if (spec == ColumnSpec.DEBIT) return "";
		if (spec == ColumnSpec.CREDIT) return "";
		// Only the five journal-listing columns are handled; any other column throws.
		throw new IllegalArgumentException("Unexpected column: " + spec);

	}

	@Override
	public boolean isCredit() {
		return false;
	}

	@Override
	public String toString() {
		// Prints the journal's number, taken from the MEMO_ACCOUNT column.
		return formatColumn(ColumnSpec.MEMO_ACCOUNT);
	}

}
