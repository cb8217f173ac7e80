/*
 * A menu action, shown with the print-preview icon, that builds a report from the reconcile
 * controller's printer template and opens it. doExecute picks a layout for that template in the
 * session, wraps it with the consumer and settings in a ReportController, and hands that to the
 * binder's ReportController handler to show.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.ImageResource;

class CreateCustomerTask extends Action2 {
    final ServiceBinder binder;
    final ReportConsumer consumer;
    final ReconcileController controller;

    CreateCustomerTask(
            ReconcileController controller, String opening,
                       ServiceBinder binder, ReportConsumer consumer) {
        super(opening);
        this.controller = controller;
        this.binder = binder;
        this.consumer = consumer;
    }

    @Override public ImageResource getIcon() {
        return ImageResource.PRINT_PREVIEW;
    }

    @Override protected void doExecute() {
        final ReportTemplate printer = controller.createPrinter();

        final LayoutSelection selection =
                LayoutSelection.forLayout(binder.session, printer);
        ReportController controller = new ReportController(
                consumer, binder.settings, selection,
                binder.binder);
        binder.binder.getHandler(ReportController.class).show(controller);
    }
}
