package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The Edit Font button or link of the table options: opens the font chooser.
 */
class ActionSelectionAdapter extends SelectionAdapter {

    ActionSelectionAdapter(TableOptionsDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.chooseFont();
    }

    private final TableOptionsDialog owner;
}
