/*
 * Holds three panels for one account: an account lookup fixed to the asset classification, a
 * customer or supplier lookup, and a job editor. Each panel is built from its own row of the given
 * LedgerModel for the same account id, together with the shared notifier, the binder's settings
 * and an editor taken from the binder. updateAccountType reads the criterion clause for this
 * account again and sets the contact lookup's type to match it.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Classification;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ContactType;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.AbstractAccountBalance;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.JobEditor;
import com.meltalor.util.ListenerRegistry;

public class SubLedgerPanels {
    public final AccountLookup ledger;
    public final CustomerSupplierLookup transactionPanel;
    public final JobEditor detailPanel;
    /**
     * Used both to build the three panel rows and as the index into the criteria clauses.
     */
    private final int accountId;
    final LedgerModel context;

    SubLedgerPanels(LedgerModel context2, DocumentSession library, ServiceBinder binder, ListenerRegistry notifier,
            int accountId2) {
        context = context2;
        accountId = accountId2;
        ledger = new AccountLookup(context2.newEditableRow(library, accountId2), Classification.ASSET, notifier,
                binder.settings, binder.binder.get(AccountEditModel.class));
        transactionPanel = new CustomerSupplierLookup(context2.newCustomerRow(library, accountId2), notifier,
                binder.settings, binder.binder.get(ContactEditor.class));
        detailPanel = new JobEditor(LedgerModel.newAccountRowFor(context2, library, accountId2), notifier,
                binder.settings, binder.binder.get(JobEdit.class));
    }

    public void updateAccountType() {
        // Only the SUPPLIER clause, compared by reference, selects supplier. Any other clause,
        // including null, gives customer.
        ContactType type = (context.criteria.clauseAt(accountId) == ValueFilter.SUPPLIER) ? ContactType.SUPPLIER
                : ContactType.CUSTOMER;

        ((AbstractAccountBalance) transactionPanel.getView()).setAccount(type);
    }
}
