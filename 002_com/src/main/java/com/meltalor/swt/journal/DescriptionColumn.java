/*
 * Table column whose cell text for each TransactionRow is the row's account name; getText casts
 * each item to that type.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;

class DescriptionColumn extends HighlightColumn {

	DescriptionColumn(final TransactionTable t, final int styles, final String name, final int pixels) {
		super(t, styles, name, pixels);
	}

	protected String textOf(final TransactionRow item) {
		return item.getAccountName();
	}

	@Override
	protected String getText(final Object item) {
		return textOf((TransactionRow) item);
	}
}
