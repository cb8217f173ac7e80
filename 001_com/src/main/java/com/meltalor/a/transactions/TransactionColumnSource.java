/*
 * Column values for a transaction row. The date is formatted, the ID column shows the description,
 * the memo/account column shows the number, and debit and credit are blank. Any other column
 * throws IllegalArgumentException.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;

class TransactionColumnSource extends ColumnSource {
	TransactionColumnSource(boolean header, DocumentBase document) {
		super(header, document);
	}

	@Override
	public String getValue(ColumnSpec column) {
		if (column == ColumnSpec.DATE)
			return Formats.formatDate(document.getDate());
		if (column == ColumnSpec.ID)
			return document.getDescription();
		if (column == ColumnSpec.MEMO_ACCOUNT)
			return document.getNumber();
		if (column == ColumnSpec.DEBIT)
			return "";
		if (column == ColumnSpec.CREDIT)
			return "";
		throw new IllegalArgumentException("Unexpected column: " + column);
	}

	@Override
	public boolean isHeader() {
		// Returns false whatever header flag the row was built with.
		return false;
	}
	
	@Override
	public String toString() {
		// The row displays as its document number.
		return getValue(ColumnSpec.MEMO_ACCOUNT);
	}
}
