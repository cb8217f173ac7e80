package com.meltalor.sort;

import com.meltalor.ledger2.LedgerEntity;

/**
 * Lower-cased so descriptions sort without regard to case; a null description throws.
 */
final class DescriptionKey implements SortKeyExtractor {
    public String keyFor(LedgerEntity object) {
		return object.getDescription().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
