/*
 * Ledger model that builds TransactionListing sources, ordered by the comparator of the current
 * sort order, and builds its sort orders with SortOrder.forColumn.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.document.DocumentSession;

public class ListingFactory extends LedgerModel {
	
	ListingFactory(DocumentSession book) {
		super(book);
	}
	
	@Override
	protected TransactionSet createSource(RowFilter criteria) {
		// The comparator is read from getSortOrder() when the source is created.
		return new TransactionListing(getBook(), criteria, getSortOrder().comparator);
	}
	
	@Override
	protected SortOrder createSortOrder(int column, boolean ascending) {
		// A column outside 0 to 4 makes forColumn throw IllegalArgumentException.
		return SortOrder.forColumn(column, ascending);
	}

}
