/*
 * Copies the VAT number field's text into the owning ContactDialog's model each time that field
 * loses focus.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusCommitListener3 extends FocusAdapter {

    FocusCommitListener3(ContactDialog owner) {
        this.owner = owner;
    }

    public void focusLost(FocusEvent e) {
        owner.model.setVatNumber(owner.vatNumberText.getText());
    }

    final ContactDialog owner;

}
