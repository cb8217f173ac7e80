package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

/**
 * Updates the preview whenever the export controller reports a change of its source.
 */
class CallbackAdapter implements Listener2 {

    CallbackAdapter(PrintPreviewDialog2 owner) {
        this.owner = owner;
    }

    public void onEvent(Object event) {
        // The event payload is not used.
        owner.updatePreview();
    }

    private final PrintPreviewDialog2 owner;
}
