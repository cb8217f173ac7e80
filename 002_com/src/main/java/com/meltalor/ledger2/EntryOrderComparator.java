/*
 * Orders entries by the keys the owner's byLine holds for them, rather than by the entries
 * themselves. Both arguments are looked up first, then the looked-up keys are compared by kind and
 * then by sequence.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.SortKey;

import java.util.Comparator;

/**
 * Compares entries by the keys the owner maps them to.
 */
class EntryOrderComparator
		implements Comparator {
	final SortedAllocations owner;
	
	EntryOrderComparator( final SortedAllocations owner ) {
		this.owner = owner;
	}
	
	public int compareEntries( final SortKey entry1, final SortKey entry2 ) {
		// The raw entries are only used as lookup keys; their own ordering plays no part.
		return ( (SortKey)owner.byLine.get( entry1 ) ).compareByKindThenSequence( (SortKey)owner.byLine.get( entry2 ) );
	}
	
	public int compare( final Object entry1, final Object entry2 ) {
		return compareEntries( (SortKey)entry1, (SortKey)entry2 );
	}
	
}
