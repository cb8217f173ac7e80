/*
 * Action that opens a payment editor to refund the selected credit document. It is available only
 * when that document's balance has the refund sign for its side. Its label and both icons switch
 * between receiving and paying according to whether the document is a supplier one.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Amount;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.util.ListenerRegistry;

class RefundAction extends DocumentAction {
    final TransactionsView owner;

    RefundAction(TransactionsView view, String name, ListenerRegistry listeners) {
        super(view, name, listeners);
        owner = view;
    }

    protected void performRefund(PaidItem credit) {
        // The editor is built from the view's factory and is shown through the handler registered
        // for PaymentEditor.
        PaymentEditor refund = TransactionFactory.forPayment(owner.getFactory(), credit);
        owner.context.handlers.getHandler(PaymentEditor.class).show(refund);
    }

    @Override
    public boolean isAvailable() {
        if (!super.isAvailable())
            return false;

        Amount balance = getSelectedDocument().computeTotal();

        // A supplier document needs a balance above zero and a customer document needs one below
        // zero, so a zero balance is never refundable. For example, a customer balance of -50 is
        // available, while +50 is not.
        return isSelectedSupplier() ? balance.isStrictlyPositive() : balance.isNegative();
    }

    /**
     * The label, icon and disabled icon all follow isSelectedSupplier, so they always switch
     * together.
     */
    @Override
    public String getDisplayName() {
        return isSelectedSupplier() ? "Receive Refund..." : "Pay Refund...";
    }

    @Override
    public ImageResource getIcon() {
        return isSelectedSupplier() ? ImageResource.MONEY_IN : ImageResource.MONEY_OUT;
    }

    @Override
    public ImageResource getDisabledIcon() {
        return isSelectedSupplier() ? ImageResource.MONEY_IN_DISABLED : ImageResource.MONEY_OUT_DISABLED;
    }

    @Override
    protected void applyTo(Object object) {
        // The object is the target from getTarget, which is the selected PaidItem.
        performRefund((PaidItem) object);
    }
}
