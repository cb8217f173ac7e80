package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The contact dialog's "Edit Balance" button or link: opens the opening balance editor.
 */
class ClickListener extends SelectionAdapter {
    ClickListener(ContactDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.editBalance();
    }

    private final ContactDialog owner;
}
