/*
 * Rebuilds the PrintPreviewDialog2 preview each time the attached widget is selected; the event
 * itself is not inspected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmListener extends SelectionAdapter {

    ConfirmListener(PrintPreviewDialog2 printPreviewDialog) {
        this.owner = printPreviewDialog;
    }

    public void widgetSelected(SelectionEvent arg0) {
        this.owner.updatePreview();
    }

    private final PrintPreviewDialog2 owner;
}
