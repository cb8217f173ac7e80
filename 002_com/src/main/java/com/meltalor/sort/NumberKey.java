/*
 * Sorts documents by their integer sequence number; SortComparator also uses it as the
 * tie-breaker.
 */
package com.meltalor.sort;

import com.meltalor.invoicing.DocumentBase;

final class NumberKey implements SortKeyExtractor {

    public Integer keyFor(DocumentBase object) {
		return new Integer(object.getSequence());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }

};
