package com.meltalor.ledger2;

import java.util.Comparator;

/**
 * Compares ledger entities by the keys the owner gives them.
 */
class ItemOrderComparator
		implements Comparator {
	final SortedAllocations owner;
	
	ItemOrderComparator( final SortedAllocations owner ) {
		this.owner = owner;
	}
	
	public int compareItems( final LedgerEntity item1, final LedgerEntity item2 ) {
		// Wraps each entity in a new OrderedKey and orders by what owner.byEntry returns for it,
		// so each comparison builds two keys.
		final OrderedKey key1 = new OrderedKey( item1 );
		final OrderedKey key2 = new OrderedKey( item2 );
		return owner.byEntry( key1 ).compareKeys( owner.byEntry( key2 ) );
	}
	
	public int compare( final Object item1, final Object item2 ) {
		return compareItems( (LedgerEntity)item1, (LedgerEntity)item2 );
	}
	
}
