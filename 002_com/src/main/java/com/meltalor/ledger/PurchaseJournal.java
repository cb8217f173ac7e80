/*
 * Action set for an InvoiceView. When the view's party type is SUPPLIER it registers actions for
 * new purchase invoices, purchase orders and purchase credit notes. registerDefaultActions2
 * registers a PurchaseReportDataProvider whose first flag is true only for views that are not
 * SUPPLIER. getBook and getSource both return the superclass source cast to InvoiceView.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.ContactType;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.NewTransactionAction;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.report.BaseReport;

public class PurchaseJournal
extends TransactionActions {

    public PurchaseJournal(InvoiceView base, ValidatedSetup setup) {
        super(base, setup);
        if (registerDefaultActions()) {
            final Document book = base.getBookInstance();
            register(ActionCommand.NEW_PURCHASE_INVOICE, new NewTransactionAction(setup, book, DocumentType.PURCHASE_INVOICE));
            register(ActionCommand.NEW_PURCHASE_ORDER, new NewTransactionAction(setup, book, DocumentType.PURCHASE_ORDER));
            register(ActionCommand.NEW_PURCHASE_CREDIT_NOTE, new NewTransactionAction(setup, book, DocumentType.PURCHASE_CREDIT_NOTE));
        }
    }

    private boolean registerDefaultActions() {
        // Compares against the SUPPLIER constant; any other party type, CUSTOMER included, gives
        // false.
        return getBook().getPartyType() == ContactType.SUPPLIER;
    }

    @Override
    protected void registerDefaultActions2() {
        registerAction(createEmptyAction(), !registerDefaultActions(), false);
    }

    private BaseReport createEmptyAction() {
        return new PurchaseReportDataProvider(this);
    }

    public InvoiceView getBook() {
        return (InvoiceView) super.getSource();
    }

    @Override
    public JournalModel getSource() {
        return getBook();
    }
}
