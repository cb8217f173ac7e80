package com.meltalor.ui;

import com.meltalor.ledger2.TaxRate;

/**
 * The VAT rate field of an invoice line; its name holds the selected rate.
 */
public abstract class ItemAction extends AbstractTaxRateList {

	public ItemAction(String name) {
		super(name);
	}

	/** The selected rate, null when none is chosen. */
	public TaxRate getTaxRate() {
		return getDefaultRate();
	}
}
