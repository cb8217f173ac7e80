/*
 * Turns its button back on whenever a selection event leaves it unchecked, so the user cannot
 * clear that checkbox. TableOptionsDialog uses this to keep the required Description column shown.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Keeps a single button selected.
 */
class KeepSelectedListener extends SelectionAdapter {

    KeepSelectedListener(TableOptionsDialog tableOptionsDialog, Button button) {
        super();
        owner = tableOptionsDialog;
        this.button = button;
    }

    public void widgetSelected(SelectionEvent e) {
        if(!button.getSelection()) {
            button.setSelection(true);
        }
    }

    final Button button;
    final TableOptionsDialog owner;

}
