/*
 * Copies the selection state of TermsDialog's "within" button into the model's within flag each
 * time the button is selected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OptionSelectionHandler extends SelectionAdapter {
    final TermsDialog owner;

    OptionSelectionHandler(TermsDialog termsDialog) {
        owner = termsDialog;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.model.setWithin(owner.withinButton.getSelection());
    }
}
