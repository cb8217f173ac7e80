package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class RefreshListener3 implements Listener2 {
    final PrintPreviewDialog owner;

    RefreshListener3(PrintPreviewDialog printPreviewDialog) {
        owner = printPreviewDialog;
    }

    /**
     * Any event reprints the report. The event source is ignored.
     */
    public void onEvent(Object src) {
        owner.renderPreview();
    }
}
