/*
 * Sorts documents by lower-cased description, so case is ignored; a null description throws.
 */
package com.meltalor.sort;

import com.meltalor.invoicing.DocumentBase;

final class DescriptionKey implements SortKeyExtractor {
    public String keyFor(DocumentBase object) {
		return object.getDescription().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
