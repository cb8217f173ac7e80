/*
 * Selection listener for the dialog's multi-account button that switches the transaction between
 * single-line and multi-line mode.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class SelectionToggleListener extends SelectionAdapter {
    final GeneralTransactionDialog dialog;

    SelectionToggleListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The selection is read before focus is moved out of the shell, and the mode is changed
        // only after the move.
        boolean selection = dialog.multiAccountButton.getSelection();
        SwtHackUtils.forceFocusOut(dialog.getShell());
        dialog.transaction.setMultiLine(selection);
    }
}
