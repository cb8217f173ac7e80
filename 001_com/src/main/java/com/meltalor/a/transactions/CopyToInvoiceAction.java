/*
 * Offers an action that opens an invoice editor prefilled from the selected ExemptItem.
 * getSelectedJournal reads the owner view's selected transaction and yields null for any other
 * kind, and isPurchase, getName, getIcon and isAvailable all derive from that one selection. When
 * applied, the target from getTarget is copied into a new InvoiceEditor whose type selector is set
 * to purchase or sales invoice to match the item's supplier flag, and the editor is shown through
 * the handler registered for InvoiceEditor.
 */
package com.meltalor.a.transactions;

import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class CopyToInvoiceAction extends ObservedAction {
    final TransactionsView owner;

    CopyToInvoiceAction(TransactionsView owner, String actionId, ListenerRegistry registry) {
        super(actionId, registry);

        this.owner = owner;
    }

    @Override
    public String getName() {
        return isPurchase() ? "Purchase Invoice For Selected Order" : "Invoice For Selected Quote";
    }

    protected void createInvoice(ExemptItem document) {
        InvoiceEditor ed = InvoiceEditor.forExistingDocument(owner.getFactory(), document);
        ed.getTypeSelector().setSelected(isPurchase() ? DocumentType.PURCHASE_INVOICE : DocumentType.SALES_INVOICE);
        owner.context.handlers.getHandler(InvoiceEditor.class).show(ed);
    }

    @Override
    public boolean isAvailable() {
        ExemptItem p = getSelectedJournal();

        return p != null && p.isSupplier() == isPurchase();
    }

    @Override
    public ImageResource getIcon() {
        return isPurchase() ? ImageResource.PURCHASE_ORDER_TO_INVOICE : ImageResource.QUOTE_TO_INVOICE;
    }

    public boolean isPurchase() {
        ExemptItem p = getSelectedJournal();

        return p != null && p.isSupplier();
    }

    @Override
    public String getDisplayName() {
        return "Copy To Invoice...";
    }

    @Override
    public boolean isEnabled() {
        // Always enabled regardless of selection, so whether the action is offered at all is
        // decided by isAvailable.
        return true;
    }

    @Override
    protected Object getTarget() {
        return getSelectedJournal();
    }

    @Override
    protected void applyTo(Object target) {
        createInvoice((ExemptItem) target);
    }

    protected ExemptItem getSelectedJournal() {
        DocumentBase u = TransactionsView.selectedTransactionOf(owner);

        return u instanceof ExemptItem ? (ExemptItem) u : null;
    }
}
