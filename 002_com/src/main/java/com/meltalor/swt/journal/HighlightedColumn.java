package com.meltalor.swt.journal;

import com.meltalor.ledger.ReorderableList;
import com.meltalor.ledger.TransactionRow;

import org.eclipse.swt.graphics.Color;

/**
 * Shows each row's tax text. While the filter is descending, every row gets the highlight colour.
 * Otherwise the inherited row colour is used.
 */
class HighlightedColumn extends HighlightColumn {
	
	/**
	 * The Highlight Filter.
	 */
	final ReorderableList filter;
	
	/**
	 * The Highlight Color.
	 */
	final Color highlight;

	/**
	 * Create a Highlighted Column.
	 * @param f the Highlight Filter
	 * @param h the Highlight Color
	 * @param t the TransactionTable
	 * @param styles passed to the HighlightColumn constructor
	 * @param name passed to the HighlightColumn constructor
	 * @param pixels passed to the HighlightColumn constructor
	 */
	HighlightedColumn(final TransactionTable t, final int styles, final String name, final int pixels,
			final ReorderableList f, final Color h) {
		super(t, styles, name, pixels);
		filter = f;
		highlight = h;
	}

	protected String textOf(final TransactionRow item) {
		return item.getTaxText();
	}
	
	@Override
	protected Color getRowColor(final TransactionRow item) {
		if (filter.isDescending()) {
			return highlight;
		} else {
			return super.getRowColor(item);
		}
	}

	@Override
	protected String getText(final Object item) {
		// Items must be TransactionRow instances, or the cast throws ClassCastException.
		return textOf((TransactionRow) item);
	}

	@Override
	protected Color getForeground(final Object item) {
		return getRowColor((TransactionRow) item);
	}
}
