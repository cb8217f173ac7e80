package com.meltalor.invoicing;

import com.meltalor.ledger2.Contact2;
import com.meltalor.sort.SortKeyExtractor;

import java.util.Comparator;

/**
 * Orders contacts by the key a subclass supplies, with ties broken by the contact's name; a
 * descending order reverses both. byDirection orders by name alone.
 */
public abstract class ContactComparator implements Comparator {

	private static final SortKeyExtractor NAME = com.meltalor.sort.ContactComparator.companyNameKey;

	private final boolean ascending;

	protected ContactComparator(final boolean ascending) {
		this.ascending = ascending;
	}

	public abstract Comparable sortKey(Contact2 item);

	public int compare(final Object a, final Object b) {
		int result = sortKey((Contact2) a).compareTo(sortKey((Contact2) b));
		if (result == 0) {
			result = NAME.extractKey(a).compareTo(NAME.extractKey(b));
		}
		return ascending ? result : -result;
	}

	public static Comparator byDirection(final boolean ascending) {
		return new com.meltalor.sort.ContactComparator(ascending, NAME);
	}
}
