package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Commits the balance text to the account when the field loses focus, then redisplays the dialog.
 */
class FocusCommitListener extends FocusAdapter {

    FocusCommitListener(AccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.account.setBalance(owner.balanceText.getText());
        owner.populateFields();
    }

    final AccountDialog owner;
}
