/*
 * Forwards a click on the panel's toolbar button to applyText, which closes the popup and notifies
 * listeners while the button is enabled.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToolItemSelectionListener extends SelectionAdapter {
    final SmartComboPanel popup;

    ToolItemSelectionListener(SmartComboPanel popup) {
        this.popup = popup;
    }

    public void widgetSelected(SelectionEvent e) {
        popup.applyText();
    }
}
