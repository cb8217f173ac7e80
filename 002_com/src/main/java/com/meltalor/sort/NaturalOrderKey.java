package com.meltalor.sort;

import com.meltalor.ledger2.LedgerEntity;

/**
 * Wraps the reference in a NaturalKey, so embedded digit runs compare by numeric value.
 */
final class NaturalOrderKey implements SortKeyExtractor {
    public NaturalKey keyFor(LedgerEntity object) {
		return new NaturalKey(object.getReference());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
