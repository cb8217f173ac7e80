/*
 * Runnable that asks the print preview dialog to render its preview again, and does nothing else.
 */
package com.meltalor.swt.dialogs;

class RefreshRunnable3 implements Runnable {
    RefreshRunnable3(PrintPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.renderPreview();
    }

    private final PrintPreviewDialog owner;
}
