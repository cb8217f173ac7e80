package com.meltalor.ledger2;

import java.util.Comparator;

public class TransactionComparator implements Comparator {

	public int compareByKey(final LedgerEntity c1, final LedgerEntity c2) {
		// Orders by ascending id. The sign of the difference decides the order.
		return c1.getId() - c2.getId();
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return this.compareByKey((LedgerEntity) o1, (LedgerEntity) o2);
	}
}
