/*
 * Applies new standard and reduced VAT rates to the global TaxRate settings.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.SystemClock;

class SettingsRestoreTask implements Runnable {

    SettingsRestoreTask(DefaultVatRatesDialog owner,
	    TaxRate standardRate, TaxRate reducedRate) {
	this.owner = owner;
	this.standardRate = standardRate;
	this.reducedRate = reducedRate;
    }

    public void run() {
	final TaxRate existingStandardRate = TaxRate.standard();
	// A change to the standard rate is recorded by keeping the old rate as the previous one and
	// today as the change date; re-setting the same rate leaves that record as it was.
	if (!existingStandardRate.equals(standardRate)) {
	    TaxRate.setPreviousStandardRate(existingStandardRate);
	    TaxRate.setStandardRateChangeDate(
		    SystemClock.currentLocalDate());
	}
	TaxRate.setStandardRate(standardRate);
	TaxRate.setReducedRate(reducedRate);
    }
    
    private final DefaultVatRatesDialog owner;
    private final TaxRate standardRate;
    private final TaxRate reducedRate;
}
