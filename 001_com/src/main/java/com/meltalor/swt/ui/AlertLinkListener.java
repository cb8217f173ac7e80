package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A click on the link in the alert's text opens the dialog's help page.
 */
class AlertLinkListener extends SelectionAdapter {
    final AlertDialog dialog;

    AlertLinkListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        dialog.openHelp(e.text);
    }
}
