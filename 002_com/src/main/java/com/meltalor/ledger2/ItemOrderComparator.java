/*
 * Orders documents by building a SortKey for each and letting the owner look up its stored key.
 * The looked-up keys are compared by kind and then by sequence, so two documents order the same
 * way as their registered keys.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.SortKey;
import com.meltalor.invoicing.DocumentBase;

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
	
	public int compareItems( final DocumentBase item1, final DocumentBase item2 ) {
		final SortKey key1 = new SortKey( item1 );
		final SortKey key2 = new SortKey( item2 );
		// The fresh keys only serve as lookup keys. The comparison uses whatever lookup returns
		// for each.
		return owner.lookup( key1 ).compareByKindThenSequence( owner.lookup( key2 ) );
	}
	
	public int compare( final Object item1, final Object item2 ) {
		return compareItems( (DocumentBase)item1, (DocumentBase)item2 );
	}
	
}
