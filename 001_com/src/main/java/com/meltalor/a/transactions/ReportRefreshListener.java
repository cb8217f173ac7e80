/*
 * Listener that switches the view's report layouts when the ledger selection changes. With two or
 * more items selected it applies the first layout, and with one or none it applies the second.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.LedgerModel;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.report.LayoutSelection;
import com.meltalor.util.Listener2;

class ReportRefreshListener implements Listener2 {
    final LedgerModel model;
    final LayoutSelection openReport;
    final LayoutSelection closedReport;
    final TransactionsView view;

    ReportRefreshListener(TransactionsView view, LedgerModel model, LayoutSelection openReport,
            LayoutSelection closedReport) {
        this.view = view;
        this.model = model;
        this.openReport = openReport;
        this.closedReport = closedReport;
    }

    public void showReport(DocumentBase selection) {
        // The selection argument is not used, and the count is read from the model instead. That
        // is why the null argument passed by addTemplate works.
        boolean multipleSelection = model.getSelection().size() >= 2;
        LayoutSelection toShow = multipleSelection ? openReport : closedReport;

        view.applyOptions(toShow);
    }

    public void onEvent(Object selection) {
        // The event value is cast to DocumentBase, and null passes this cast.
        showReport((DocumentBase) selection);
    }
}
