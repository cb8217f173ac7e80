package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.SystemClock;

class SettingsRestoreTask implements Runnable {

    SettingsRestoreTask(DefaultVatRatesDialog owner,
	    TaxRate savedStandardRate, TaxRate defaultReducedRate) {
	this.owner = owner;
	this.savedValue = savedStandardRate;
	this.defaultValue = defaultReducedRate;
    }

    public void run() {
	final TaxRate existingStandardRate = TaxRate.standard();
	// When the saved rate differs, the current rate is kept as the previous rate, dated today,
	// before it is replaced. Equal rates leave that history unchanged.
	if (!existingStandardRate.equals(savedValue)) {
	    TaxRate.setPreviousStandardRate(existingStandardRate);
	    TaxRate.setStandardRateChangeDate(
		    SystemClock.currentLocalDate());
	}
	TaxRate.setStandardRate(savedValue);
	TaxRate.setReducedRate(defaultValue);
    }
    
    private final DefaultVatRatesDialog owner;
    private final TaxRate savedValue;
    private final TaxRate defaultValue;
}
