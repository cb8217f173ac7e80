/*
 * Base class for actions on the transaction selected in a TransactionsView. The selection is
 * looked up again on each call and narrowed to a PaidItem, or to null for anything else. That item
 * becomes the action's target.
 */
package com.meltalor.a.transactions;

import com.meltalor.actions.ObservedAction;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.util.ListenerRegistry;

abstract class DocumentAction extends ObservedAction {
    final TransactionsView view;

    public DocumentAction(TransactionsView view, String name, ListenerRegistry referenceNotifier) {
        super(name, referenceNotifier);
        this.view = view;
    }

    protected PaidItem getSelectedDocument() {
        DocumentBase statement = TransactionsView.selectedTransactionOf(view);

        return (statement instanceof PaidItem) ? (PaidItem) statement : null;
    }

    public boolean isSelectedSupplier() {
        PaidItem invoice = getSelectedDocument();

        // Returns false when no PaidItem is selected, so callers take the customer branch in that
        // case.
        return (invoice != null && invoice.isSupplier());
    }

    @Override
	public boolean isEnabled() {
        // This class is always enabled. RefundAction adds its gating through isAvailable instead.
        return true;
    }

    @Override
    protected Object getTarget() {
        return getSelectedDocument();
    }
}
