/*
 * Copies the amount field's text into the dialog's transaction whenever the field loses focus, and
 * skips the copy while the owning dialog's updating flag is set.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FieldFocusLostListener extends FocusAdapter {

    final GeneralTransactionDialog owner;

    FieldFocusLostListener(GeneralTransactionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (this.owner.updating) {
            return;
        }

        this.owner.transaction.setAmount(this.owner.amountText.getText());
    }
}
