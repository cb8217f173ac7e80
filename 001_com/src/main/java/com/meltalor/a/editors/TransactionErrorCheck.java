package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

/**
 * A payment allocated to a contact's documents posts the other side of its bank account to the
 * company's receivable (customers) or payable (suppliers) control account (SettlementType): while
 * that default account is not set the payment cannot be recorded.
 */
class TransactionErrorCheck implements Provider {

    final PaymentEditor editor;

    TransactionErrorCheck(PaymentEditor editor) {
        this.editor = editor;
    }

    public StatusMessage getRoot() {
        if (!editor.isPayment() || !editor.hasAccount())
            return null;
        boolean supplier = editor.recordDefinition.getSettings().partyType == ContactType.SUPPLIER;
        DocumentSession session = ((FieldChangeHandler) editor.getSelectedItem()).binder.session;
        DefaultAccount control = supplier ? DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES
                : DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES;
        if (session.getDefaultAccounts().getMappings().get(control) != null)
            return null;
        return new StatusMessage("No default " + (supplier ? "Accounts Payable" : "Accounts Receivable")
                + " account is set", Severity.ERROR);
    }
}
