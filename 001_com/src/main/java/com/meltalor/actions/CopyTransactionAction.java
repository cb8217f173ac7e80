/*
 * Copy action for the ledger's selected transaction. applyTo casts the target to DocumentBase and
 * dispatches it to CloneActionCallbacks, which opens a prefilled editor for its type. Availability
 * adds two exclusions to the inherited check.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

public class CopyTransactionAction extends TransactionAction {

    public CopyTransactionAction(LedgerModel ledger, ServiceBinder host) {
        super("&Copy...", ledger, host);
    }

    @Override
    public boolean isAvailable() {
        if (!super.isAvailable())
            return false;
        // Credit note lines and year-end adjustments are excluded, matching the visitor, which
        // throws IllegalStateException for both types.
        if (getSelectedTransaction() instanceof CreditNoteLine)
            return false;
        if (getSelectedTransaction() instanceof YearEndAdjustment)
            return false;
        return true;
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.COPY;
    }

    @Override
    public ImageResource getDisabledIcon() {
        return ImageResource.COPY_DISABLED;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'C';
    }
    
    @Override
    public String getTooltip() {
        return "Copy the selected transaction";
    }
    
    @Override
    public ImageResource getToolbarIcon() {
        return ImageResource.MAC_COPY;
    }

    protected void copyTransaction(DocumentBase transaction) {
        transaction.accept(new CloneActionCallbacks(this));
    }

    @Override
    protected void applyTo(Object target) {
        copyTransaction((DocumentBase)target);
    }
}
