/*
 * When the rate field loses focus, copies its text into the transaction's code and revalidates the
 * VatTreatmentDialog.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusCommitListener2 extends FocusAdapter {

    FocusCommitListener2(VatTreatmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent arg0) {
        // Only when VAT is allowed for the selected treatment; otherwise the typed text is not
        // committed.
        if (owner.transaction.isVatAllowed(owner.transaction.getSelectedTreatment())) {
            owner.transaction.setCode(owner.rateText.getText());
            owner.validate();
        }
    }

    private final VatTreatmentDialog owner;
}
