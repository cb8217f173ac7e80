/*
 * Table column whose cell text for each TransactionRow is the row's credit text, obtained by
 * casting the table item.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;

class AccountColumn extends HighlightColumn {

	AccountColumn(final TransactionTable t, final int styles, final String name, final int pixels) {
		super(t, styles, name, pixels);
	}

	protected String textOf(final TransactionRow item) {
		return item.getCreditText();
	}

	@Override
	protected String getText(final Object item) {
		return textOf((TransactionRow) item);
	}
}
