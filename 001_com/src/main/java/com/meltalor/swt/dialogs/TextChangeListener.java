/*
 * Calls the currency dialog's updateExamples on every text modification, so the examples follow
 * each change.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {

    final CurrencyDialog owner;

    TextChangeListener(CurrencyDialog owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e) {
        owner.updateExamples();
    }
}
