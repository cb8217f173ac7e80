/*
 * Runnable that updates the owner's preview: if the template accepts the model, it renders pages
 * with a 1.0-scale GC text measurer and shows the preview table; otherwise it shows the template's
 * description in the empty-preview panel.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.layout.Paginated;
import com.meltalor.layout.action.GcTextMeasurer;

class ShowPreviewRunnable implements Runnable {
    ShowPreviewRunnable(BusyIndicatorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Paginated pages = null;
        if (task.owner.template.isSelected(task.model)) {
            GcTextMeasurer measurer = new GcTextMeasurer(task.display, 1.0F);
            pages = task.model.render(measurer, task.owner.template.isExcelMode(), true);
            measurer.dispose();
            task.owner.previewStack.topControl = task.owner.previewTable;
        } else {
            task.owner.previewLabel.setText(task.owner.template.describe(task.model));
            task.owner.previewStack.topControl = task.owner.emptyPreview;
            task.owner.emptyPreview.layout();
        }
        // Runs in both branches, so the table is given null pages whenever the description is
        // shown instead.
        task.owner.previewTable.setDocument(pages);
        task.owner.previewHolder.layout();
    }

    private final BusyIndicatorTask task;
}
