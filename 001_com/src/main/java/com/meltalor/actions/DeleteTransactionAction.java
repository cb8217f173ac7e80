/*
 * Delete action for the ledger's selected transaction. applyTo casts the target to DocumentBase,
 * and DeleteActionCallbacks calls back into one of the package-private delete methods here, chosen
 * by type. Each method asks confirmDelete first and returns with no change on cancel. It then
 * calls a different part of the host session, either the account store, the tag store or the
 * journal.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;
import org.eclipse.swt.SWT;

public class DeleteTransactionAction extends TransactionAction {

    public DeleteTransactionAction(LedgerModel ledger, ServiceBinder host) {
        super("&Delete", ledger, host);
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | SWT.DEL;
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.DELETE;
    }

    @Override
    public ImageResource getDisabledIcon() {
        return ImageResource.DELETE_DISABLED;
    }
    
    @Override
    public ImageResource getToolbarIcon() {
        return ImageResource.MAC_DELETE;
    }
    
    @Override
    public String getTooltip() {
        return "Delete the selected transaction";
    }

    protected void deleteSelected(DocumentBase toDelete) {
        toDelete.accept(new DeleteActionCallbacks(this));
    }

    void deleteEntry(BalancedTransaction toDelete) {
        if (!confirmDelete())
            return;
        host.session.getAccountStore().deleteBatch(toDelete);
    }

    void deleteTransfer(ExemptItem toDelete) {
        if (!confirmDelete())
            return;
        host.session.getTagStore().saveTotal(toDelete);
    }

    void deleteInvoice(PaidItem toDelete) {
        // An invoice that the tag store reports as not removable is refused with an error before
        // any prompt, so the user is never asked to confirm a delete that would then be refused.
        if (!host.session.getTagStore().isRemovable(toDelete)) {
            String message = "Cannot delete an invoice with associated payments." +
                    LineBreakConstants.lineSeparator + 
                    "To view the payments, choose menu item " +
                    "Edit > Show Related Transactions";
            host.settings.showError(message, "Cannot Delete");
            return;
        }
        if (!confirmDelete())
            return;
        host.session.getTagStore().saveEntry(toDelete);
    }

    void deleteRecord(Bill toDelete) {
        if (!confirmDelete())
            return;
        host.session.getJournal().deletePosting(toDelete);
    }

    /**
     * Final and package-private, so DeleteActionCallbacks can use the same prompt for
     * InvoiceTransaction2; it returns the host settings' confirm result, true meaning go ahead.
     */
    final boolean confirmDelete() {
        String message = "Are you sure you want to delete the selected transaction?";
        return host.settings.confirm(message, "Confirm Delete");
    }

    void deleteAllocation(CreditNoteLine existing) {
        if (!confirmDelete())
            return;
        host.session.getJournal().deleteEntry(existing);
    }

    @Override
    protected void applyTo(Object target) {
        deleteSelected((DocumentBase)target);
    }
}
