/*
 * Print-preview variant of PrintExportAction. It requires a ReportController handler at
 * construction, and on export it shows a new ReportController built from the inherited consumer,
 * dialogs, selected items and handlers.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ReportController;
import com.meltalor.ui.ContextConfig;

public final class PrintPreviewAction extends PrintExportAction {

    public PrintPreviewAction(ContextConfig context) {
        super(PrintExportOption.PRINT_PREVIEW, context);
        handlers.requireAll(new Class[]{ReportController.class});
    }

    @Override
    protected void exportSelected() {
        ReportController preview = new ReportController(consumer, dialogs, selectedItems, handlers);
        handlers.getHandler(ReportController.class).show(preview);
    }
}
