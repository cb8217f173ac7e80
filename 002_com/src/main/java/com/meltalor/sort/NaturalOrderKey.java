package com.meltalor.sort;

import com.meltalor.invoicing.DocumentBase;

/**
 * Wraps the description in a NaturalKey, so embedded digit runs compare by numeric value.
 */
final class NaturalOrderKey implements SortKeyExtractor {
    public NaturalKey keyFor(DocumentBase object) {
		return new NaturalKey(object.getDescription());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
