/*
 * Offers paying or receiving payment on the selected document: applying it builds a PaymentEditor
 * from the owner's factory for the target and shows it through the handler registered for
 * PaymentEditor. The parent's availability check runs first, then the sign of the document total
 * decides, and the supplier flag of the selection picks the label and both icons.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class PayInvoiceAction extends DocumentAction {
    final TransactionsView owner;

    PayInvoiceAction(TransactionsView view, String actionId, ListenerRegistry registry) {
        super(view, actionId, registry);

        this.owner = view;
    }

    protected void createPayment(PaidItem doc) {
        PaymentEditor ed = TransactionFactory.forPayment(owner.getFactory(), doc);

        owner.context.handlers.getHandler(PaymentEditor.class).show(ed);
    }

    @Override
    public boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }

        // Reached only after the parent check passes; e.g. a customer document totalling 50
        // qualifies, while one totalling -50 does not.
        Amount amt = getSelectedDocument().computeTotal();

        // For a supplier selection, only negative totals qualify ("Pay Invoice"). Otherwise
        // only positive totals qualify ("Receive Payment"). A zero total is never available.
        return isSelectedSupplier() ? amt.isNegative() : amt.isStrictlyPositive();
    }

    @Override
    public String getDisplayName() {
        return isSelectedSupplier() ? "Pay Invoice..." : "Receive Payment...";
    }

    @Override
    public ImageResource getIcon() {
        return isSelectedSupplier() ? ImageResource.MONEY_OUT : ImageResource.MONEY_IN;
    }

    @Override
    public ImageResource getDisabledIcon() {
        return isSelectedSupplier() ? ImageResource.MONEY_OUT_DISABLED : ImageResource.MONEY_IN_DISABLED;
    }

    @Override
    protected void applyTo(Object target) {
        createPayment((PaidItem) target);
    }
}
