package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class AllocateCreditAction extends DocumentAction {
    final TransactionsView owner;

    AllocateCreditAction(TransactionsView view, String actionId, ListenerRegistry registry) {
        super(view, actionId, registry);

        this.owner = view;
    }

    /**
     * Opens a credit allocation editor for the document through the session's PaymentEditor view.
     */
    protected void createAllocation(PaidItem doc) {
        PaymentEditor ed = TransactionFactory.forSettlement(owner.getFactory(), doc);

        owner.context.handlers.getHandler(PaymentEditor.class).show(ed);
    }

    @Override
    public boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }

        Amount amt = getSelectedDocument().computeTotal();

        // The reverse of PayInvoiceAction. A supplier selection needs a positive total, and
        // otherwise the total must be negative. Zero never qualifies.
        return isSelectedSupplier() ? amt.isStrictlyPositive() : amt.isNegative();
    }

    @Override
    public String getDisplayName() {
        return "Allocate Credit...";
    }

    @Override
    public ImageResource getIcon() {
        // The purchase allocation icon is used for supplier selections and the sales one
        // otherwise.
        return isSelectedSupplier() ? ImageResource.PURCHASE_CREDIT_ALLOCATION : ImageResource.CREDIT_ALLOCATION;
    }

    @Override
    protected void applyTo(Object target) {
        createAllocation((PaidItem) target);
    }
}
