package com.meltalor.sort;

import a.a.a.b;
import com.meltalor.ledger2.LedgerEntity;

/**
 * Returns the entity date as is; its type must be Comparable because extractKey returns it.
 */
final class DateKey implements SortKeyExtractor {
    public b keyFor(LedgerEntity object) {
		return object.getDate();
	}
	
    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
