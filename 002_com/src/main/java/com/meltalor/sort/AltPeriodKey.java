package com.meltalor.sort;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Money;

/**
 * Same as PeriodKey, but keyed on getTotalAmount; supplier amounts are negated.
 */
final class AltPeriodKey implements SortKeyExtractor {
    public Money keyFor(LedgerEntity object) {
        BaseInvoice invoice = (BaseInvoice)object;
        return SortComparator.signForParty(invoice.getTotalAmount(), invoice.getContact());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
