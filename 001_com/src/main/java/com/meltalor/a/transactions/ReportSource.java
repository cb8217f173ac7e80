/*
 * Builds invoice list report data from the view's supplier ledger, passing its book, party list
 * and contact type; the subitems flag is ignored.
 */
package com.meltalor.a.transactions;

import com.meltalor.report.InvoiceListReport;
import com.meltalor.a.report.ReportData;

class ReportSource extends InvoiceListReport {
    final SupplierTransactionsView view;

    ReportSource(SupplierTransactionsView view) {
        this.view = view;
    }

    @Override
    public ReportData buildData(boolean subitems) {
        return InvoiceListReport.createReport(view.getSupplierLedger().getBookInstance(), view.getSupplierLedger().getPartyList(),
                view.getSupplierLedger().getContactType());
    }

}
