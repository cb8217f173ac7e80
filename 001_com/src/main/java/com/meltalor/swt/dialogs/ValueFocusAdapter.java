package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Copies the notes text to the account's description when the field loses focus.
 */
class ValueFocusAdapter extends FocusAdapter {

    ValueFocusAdapter(AccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.account.setDescription(owner.notesText.getText());
    }

    final AccountDialog owner;
}
