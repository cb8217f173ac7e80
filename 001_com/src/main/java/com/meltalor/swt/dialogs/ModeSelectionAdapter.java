/*
 * Sets the owner's following-month flag from the combo. Index 1 means true, and any other index,
 * including -1 for no selection, means false.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ModeSelectionAdapter extends SelectionAdapter {

    final TermsDialog owner;

    ModeSelectionAdapter(TermsDialog _owner) {
        this.owner = _owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.model.setFollowingMonth(owner.monthCombo.getSelectionIndex() == 1);
    }
}
