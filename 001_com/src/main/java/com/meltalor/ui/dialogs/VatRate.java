package com.meltalor.ui.dialogs;

import com.meltalor.ledger2.TaxRate;

/**
 * A VAT rate and whether the amount it applies to includes the VAT: what ui.VatRateModel starts
 * from and hands to its listeners when the rate is saved.
 */
public class VatRate {
    public final TaxRate rate;
    public final boolean includeVat;

    public VatRate(TaxRate rate, boolean includeVat) {
        this.rate = rate;
        this.includeVat = includeVat;
    }
}
