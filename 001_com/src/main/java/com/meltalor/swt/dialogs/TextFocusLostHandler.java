package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * When the flat-rate text loses focus, its text is stored as the transaction's custom code, but
 * only if custom codes are allowed.
 */
class TextFocusLostHandler extends FocusAdapter {
    final VatTreatmentDialog owner;

    TextFocusLostHandler(VatTreatmentDialog vatTreatmentDialog) {
        owner = vatTreatmentDialog;
    }

    public void focusLost(FocusEvent e) {
        if (owner.transaction.isCustomCodeAllowed()) {
            owner.transaction.setCustomCodeText(owner.flatRateText.getText());
        }
        // The dialog fields are refreshed whether or not the text was stored.
        owner.refreshFields();
    }
}
