/*
 * Transactions view for a register ledger that adds purchase actions and changes the default
 * templates when the ledger's contact type is SUPPLIER. In that case the constructor registers new
 * purchase invoice, purchase order and purchase credit note actions on top of the base actions.
 */
package com.meltalor.a.transactions;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ledger2.ContactType;
import com.meltalor.actions.NewDocumentAction;
import com.meltalor.report.ReportTemplate;

public class SupplierTransactionsView extends TransactionsView {

    public SupplierTransactionsView(RegisterDataModel model, ContextConfig context) {
        super(model, context);

        // Runs after the superclass constructor has finished. That constructor has already called
        // the addDefaultTemplates override below.
        if (isSupplierLedger()) {
            putAction(ActionKey.NEW_PURCHASE_INVOICE,
                    new NewDocumentAction(getFactory(), DocumentType.PURCHASE_INVOICE));
            putAction(ActionKey.NEW_PURCHASE_ORDER, new NewDocumentAction(getFactory(), DocumentType.PURCHASE_ORDER));
            putAction(ActionKey.NEW_PURCHASE_CREDIT_NOTE,
                    new NewDocumentAction(getFactory(), DocumentType.PURCHASE_CREDIT_NOTE));
        }
    }

    private boolean isSupplierLedger() {
        return getSupplierLedger().getContactType() == ContactType.SUPPLIER;
    }

    @Override
    protected void addDefaultTemplates() {
        // Delivery notes are added only for non-supplier ledgers, and payment notices are never
        // added.
        addTemplate(createDefaultTemplate(), !isSupplierLedger(), false);
    }

    private ReportTemplate createDefaultTemplate() {
        return new ReportSource(this);
    }

    public RegisterDataModel getSupplierLedger() {
        // The constructor accepts only a RegisterDataModel, so this cast holds.
        return (RegisterDataModel) super.getLedger();
    }

    /**
     * Returns the same ledger as the superclass, cast to RegisterDataModel.
     */
    @Override
    public RegisterDataModel getLedger() {
        return getSupplierLedger();
    }
}
