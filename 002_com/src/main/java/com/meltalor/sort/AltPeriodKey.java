package com.meltalor.sort;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;

/**
 * Same as PeriodKey, but keyed on computeTotal; supplier amounts are negated.
 */
final class AltPeriodKey implements SortKeyExtractor {
    public Amount keyFor(DocumentBase object) {
        Document2 invoice = (Document2)object;
        return SortComparator.signForParty(invoice.computeTotal(), invoice.getParty());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
