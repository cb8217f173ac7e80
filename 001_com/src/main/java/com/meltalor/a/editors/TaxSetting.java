package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;

/**
 * The VAT of an advance payment: its rate, and whether it is the Flat Rate Scheme's rate on the
 * whole amount (inclusive) rather than VAT included at the rate. Part 2's TransactionDialog names
 * it; it stands in neither part.
 */
public class TaxSetting {

    public final TaxRate rate;

    public final boolean inclusive;

    public TaxSetting(TaxRate rate, boolean inclusive) {
        this.rate = rate;
        this.inclusive = inclusive;
    }
}
