/*
 * Table column whose cell text for each TransactionRow is the row's account code; getText casts
 * each item to that type.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;

class ReferenceColumn extends HighlightColumn {

	ReferenceColumn(final TransactionTable t, final int styles, final String name, final int pixels) {
		super(t, styles, name, pixels);
	}

	protected String textOf(final TransactionRow item) {
		return item.getAccountCode();
	}
	
	@Override
	protected String getText(Object item) {
		return textOf((TransactionRow) item);
	}
	
}
