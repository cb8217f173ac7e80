/*
 * Edit action for the ledger's selected transaction. applyTo casts the target to DocumentBase and
 * hands it to an EditEventHandler visitor, which picks the editor by transaction type. The menu
 * text given to the constructor differs from the shorter name returned by getDisplayName.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.io.LineBreakConstants;

public class EditTransactionAction extends TransactionAction {

    /**
     * Public, so the same year-end refusal text can be shown outside this class.
     */
    public static final String endOfYearNotice = 
        "Cannot edit End of Year Adjustments.  " + LineBreakConstants.lineSeparator +
        "To view" + " financial year options, " +
        "select menu item Setup > Financial Year";

    public EditTransactionAction(LedgerModel ledger, ServiceBinder host) {
        super("&Edit Selected Transaction...", ledger, host);
    }

    protected void editTransaction(DocumentBase existing) {
        openEditor(existing);
    }

    @Override
    public String getDisplayName() {
        return "Edit...";
    }
    
    private void openEditor(DocumentBase transaction) {
        transaction.accept(new EditEventHandler(this));
    }

    @Override
    protected void applyTo(Object target) {
        editTransaction((DocumentBase)target);
    }
}
