/*
 * Table column that shows each transaction's type as an icon and a name. getKind and getText cast
 * the row element to TransactionItem and map its TransactionType through a switch. Both switches
 * cover the same ten types and throw a RuntimeException naming the type for any other value, so a
 * new type needs a case in each switch.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.ui.actions.TransactionItem;
import com.meltalor.swt.dialogs.controls.ColumnBase;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ui.ImageResource;

class TransactionTypeColumn extends ColumnBase {

    final AllocationPanel owner;

    TransactionTypeColumn(AllocationPanel owner, ColumnViewer tv, int width, String title, int style) {
        super(tv, width, title, style);
        this.owner = owner;
    }

    protected ImageResource getKind(TransactionItem element) {
        return kindOf(element.getType());
    }

    private ImageResource kindOf(TransactionType type) {
        // Both credit-note types share the CREDIT_NOTE image, but getTypeName gives them different
        // names. A null type throws NullPointerException before any case is reached.
        switch (type) {
        case SALES_INVOICE:
            return ImageResource.INVOICE;
        case SALES_CREDIT_NOTE:
            return ImageResource.CREDIT_NOTE;
        case PURCHASE_INVOICE:
            return ImageResource.PURCHASE_INVOICE;
        case PURCHASE_CREDIT_NOTE:
            return ImageResource.CREDIT_NOTE;
        case MONEY_IN:
            return ImageResource.MONEY_IN;
        case MONEY_OUT:
            return ImageResource.MONEY_OUT;
        case ALLOC_CREDIT:
            return ImageResource.CREDIT_ALLOCATION;
        case GENERAL_TXN:
            return ImageResource.GENERAL_TRANSACTION;
        case QUOTE:
            return ImageResource.QUOTE;
        case PURCHASE_ORDER:
            return ImageResource.PURCHASE_ORDER;

        default:
            throw new RuntimeException("Unknown type: " + type);
        }
    }

    protected String getTypeName(TransactionItem item) {
        switch (item.getType()) {
        case SALES_INVOICE:
            return "Invoice";
        case SALES_CREDIT_NOTE:
            return "Credit Note";
        case PURCHASE_INVOICE:
            return "Purchase Invoice";
        case PURCHASE_CREDIT_NOTE:
            return "Purchase Credit Note";
        case MONEY_IN:
            return "Money Received";
        case MONEY_OUT:
            return "Money Paid Out";
        case ALLOC_CREDIT:
            return "Allocate Credit";
        case GENERAL_TXN:
            return "General Transaction";
        case QUOTE:
            return "Quote";
        case PURCHASE_ORDER:
            return "Purchase Order";

        default:
            throw new RuntimeException("Unknown type: " + item.getType());
        }
    }

    @Override
    protected ImageResource getKind(Object element) {
        // Any element that is not a TransactionItem fails here with ClassCastException.
        return getKind((TransactionItem) element);
    }

    @Override
    protected String getText(Object element) {
        return getTypeName((TransactionItem) element);
    }

}
