package com.meltalor.swt.dialogs;

import com.meltalor.layout.Paginated;
import com.meltalor.layout.action.GcTextMeasurer;

import org.eclipse.swt.widgets.Display;

/**
 * Generates the page model for the supplied preview and hands it to the
 * viewer.
 */
class ImageLoadRunnable implements Runnable {

    final PrintPreviewDialog owner;
    final Display display;

    ImageLoadRunnable(PrintPreviewDialog _owner, Display _display) {
        this.owner = _owner;
        this.display = _display;
    }

    /**
     * Paginates with a measurer at scale 1.0 and hands the resulting pages to the viewer.
     */
    public void run() {

        final GcTextMeasurer measurer = new GcTextMeasurer(display, 1.0F);
        Paginated pages = owner.preview.buildView(measurer);
        // The measurer is disposed before the viewer gets the pages, so the pages must not use it
        // after pagination.
        measurer.dispose();
        owner.viewer.setDocument(pages);
    }

}
