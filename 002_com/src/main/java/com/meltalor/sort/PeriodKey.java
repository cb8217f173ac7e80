/*
 * Keys an invoice on netTotal2, negated when its party is a supplier, so supplier and customer
 * totals sort on a common sign; a party-less invoice throws.
 */
package com.meltalor.sort;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;

/**
 * Gross total, with the sign convention of the contact applied
 */
final class PeriodKey implements SortKeyExtractor {
    public Amount keyFor(DocumentBase object) {
        Document2 invoice = (Document2)object;
        return SortComparator.signForParty(invoice.netTotal2(), invoice.getParty());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
