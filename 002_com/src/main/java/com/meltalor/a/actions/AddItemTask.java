/*
 * Runnable that adds its currency symbol to the symbols of the dialog host's registry, then sets
 * the dialog's added flag to true.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.CurrencySymbol;

class AddItemTask implements Runnable {
    AddItemTask(CurrencyPickerDialog owner, CurrencySymbol symbol) {
        dialog = owner;
        this.symbol = symbol;
    }

    /** Adds the symbol and marks it as added. */
    public void run() {
        dialog.host.registry.getSymbols().add(symbol);
        // Set only after add returns, so a failing add leaves the flag unchanged.
        dialog.added = true;
    }

    final CurrencySymbol symbol;
    final CurrencyPickerDialog dialog;
}
