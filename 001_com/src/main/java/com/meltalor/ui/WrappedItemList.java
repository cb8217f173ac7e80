/*
 * Read-only list view of the model's transactions: size and get read getTransactions on each call,
 * and get wraps the element in a new RowColumnSource.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.TransactionDocument;

import java.util.AbstractList;

class WrappedItemList extends AbstractList {

	final TransactionTableModel source;
	
	WrappedItemList(TransactionTableModel source) {
		this.source = source;
	}

	@Override
	public ColumnLabelProvider2 get(int index) {
		TransactionDocument n = ((TransactionDocument) source.getTransactions().get(index));
		return new RowColumnSource(this, n);
	}

	@Override
	public int size() {
		return source.getTransactions().size();
	}

}
