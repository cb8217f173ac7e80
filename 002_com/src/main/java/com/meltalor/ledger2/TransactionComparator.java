/*
 * Orders documents by ascending sequence number, returning the difference of the two. An argument
 * that is not a DocumentBase throws ClassCastException.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentBase;

import java.util.Comparator;

public class TransactionComparator implements Comparator {

	public int compareByKey(final DocumentBase c1, final DocumentBase c2) {
		return c1.getSequence() - c2.getSequence();
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return this.compareByKey((DocumentBase) o1, (DocumentBase) o2);
	}
}
