/*
 * Selection handler that opens the print dialog of the owning print preview dialog's preview when
 * the button is selected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonSelectionAdapter extends SelectionAdapter {
    final PrintPreviewDialog owner;
    ButtonSelectionAdapter(PrintPreviewDialog owner) {
        this.owner = owner;
    }
    public void widgetSelected(SelectionEvent e) {
        owner.preview.openPrintDialog();
    }
}
