/*
 * Base for actions on the ledger's selected transaction. It registers the default context types on
 * the host, observes the ledger's notifier through ObservedAction and reports the ledger's
 * selected item as the action target.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.ContextConfig;

public abstract class TransactionAction extends ObservedAction {

    protected final LedgerModel ledger;
    
    protected final ServiceBinder host;

    public TransactionAction(String text, LedgerModel ledger, ServiceBinder host) {
        super(text, ledger.getNotifier());
        host.registerTypes(ContextConfig.DEFAULT);
        this.ledger = ledger;
        this.host = host;
    }

    protected DocumentBase getSelectedTransaction() {
        return ledger.getSelectedItem();
    }

    @Override
    protected Object getTarget() {
        return getSelectedTransaction();
    }
}
