/*
 * Supplies the text for each of the three columns of a posting-table row built from a transaction
 * document: date and time, description and category.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.TransactionDocument;

/**
 * Provides a label for a row/column
 */
class ColumnValueProvider implements LabelProvider
{
	final TransactionDocument row;
	final PostingTable owner;

	ColumnValueProvider(final PostingTable owner, final TransactionDocument row)
	{
		this.owner = owner;
		this.row = row;
	}

	public String getLabel(int column)
	{
		switch (column) {
		case 0:
			return MoneyDateFormats.formatDateTime(row.getDate());
		case 1:
			return row.getDescription();
		case 2:
			return row.getCategory();
		default:
			// Any column other than 0, 1 or 2 is rejected.
			throw new IllegalArgumentException("Invalid col: " + column);
		}
	}
}
