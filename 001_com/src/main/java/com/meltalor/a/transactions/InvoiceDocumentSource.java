/*
 * Adapts one document to ReceiptPaymentNoticeReport: the session comes from the owning export's
 * company, and the selected item is the stored document cast to Document3, which fails at call
 * time for other document kinds.
 */
package com.meltalor.a.transactions;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Document3;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.report.ReceiptPaymentNoticeReport;

class InvoiceDocumentSource extends ReceiptPaymentNoticeReport {
    final DocumentBase document;

    final TransactionsExport owner;

    InvoiceDocumentSource(TransactionsExport export, DocumentBase doc) {
        owner = export;
        document = doc;
    }

    @Override
    protected DocumentSession getSource() {
        return owner.getCompany();
    }

    @Override
    public Document3 getSelectedItem() {
        return (Document3) document;
    }
}
