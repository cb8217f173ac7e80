/*
 * On every change to the TermsDialog's days field, passes the raw, unparsed text to the model's
 * setDays.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {

    final TermsDialog owner;

    TextModifyListener(TermsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        owner.model.setDays(owner.daysText.getText());
    }
}
