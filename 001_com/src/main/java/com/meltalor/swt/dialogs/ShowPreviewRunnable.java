package com.meltalor.swt.dialogs;

import com.meltalor.layout.Paginated;
import com.meltalor.layout.action.GcTextMeasurer;

class ShowPreviewRunnable implements Runnable {
    ShowPreviewRunnable(BusyIndicatorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // pages stays null on the error branch and is still passed to setPages below.
        Paginated pages = null;
        if (task.owner.renderer.canRender(task.model)) {
            GcTextMeasurer measurer = new GcTextMeasurer(task.display, 1.0F);
            pages = task.model.paginate(measurer, task.owner.renderer.getLayoutOptions(), true);
            measurer.dispose();
            task.owner.stackLayout.topControl = task.owner.previewArea;
        } else {
            task.owner.statusLabel.setText(task.owner.renderer.formatError(task.model));
            task.owner.stackLayout.topControl = task.owner.messageArea;
            // Only the message branch relays out messageArea, because only its label text changed.
            task.owner.messageArea.layout();
        }
        task.owner.previewArea.setPages(pages);
        // StackLayout shows a new topControl only after the parent is laid out again.
        task.owner.holder.layout();
    }

    private final BusyIndicatorTask task;
}
