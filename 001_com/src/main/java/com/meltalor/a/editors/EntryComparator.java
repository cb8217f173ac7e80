/*
 * Sorts VatRowSummary entries by their source and, where sources compare equal, by their
 * transaction's sequence; compare casts both arguments and delegates to compareEntries.
 */
package com.meltalor.a.editors;

import java.util.Comparator;

class EntryComparator implements Comparator {
	EntryComparator(DuePaymentsPrompt prompt) {
		this.owner = prompt;
	}

	final DuePaymentsPrompt owner;

	public int compareEntries(VatRowSummary paymentDate, VatRowSummary paymentDate1) {
		int c = paymentDate.source.compareTo(paymentDate1.source);
		if (c == 0)
			return paymentDate.transaction.getSequence() - paymentDate1.transaction.getSequence();
		else
			return c;
	}

	public int compare(Object left, Object right) {
		return compareEntries((VatRowSummary) left, (VatRowSummary) right);
	}

}
