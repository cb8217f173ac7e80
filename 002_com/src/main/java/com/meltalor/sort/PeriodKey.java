package com.meltalor.sort;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Money;

/**
 * Gross total, with the sign convention of the contact applied
 */
final class PeriodKey implements SortKeyExtractor {
    /**
     * Gross total, negated for supplier contacts by signForParty, so supplier amounts sort with
     * the opposite sign.
     */
    public Money keyFor(LedgerEntity object) {
        BaseInvoice invoice = (BaseInvoice)object;
        return SortComparator.signForParty(invoice.getGrossTotal(), invoice.getContact());
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
