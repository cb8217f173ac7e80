/*
 * Menu action that opens an editor for the ledger entry picked through its
 * TransactionSelectionAction base. It dispatches on the entry's concrete type with an
 * EditTransactionVisitor, which reads this action's host and registries.
 */
package com.meltalor.actions;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.util.io.LineBreakConstants;

public class EditTransactionAction extends TransactionSelectionAction {

    public EditTransactionAction(LedgerModel source,
                                 BaseDialogContext caller) {
        super("&Edit Selected Transaction...", source, caller);
    }

    protected void onTransactionSelected(LedgerEntity t) {
        openEditor(t);
    }

    @Override
    public String getLabel() {
        return "Edit...";
    }

    private void openEditor(LedgerEntity t) {
        t.accept(new EditTransactionVisitor(this));
    }

    /**
     * Shown by EditTransactionVisitor when the selected entry is a YearEndAdjustment, because that
     * entry type has no editor.
     */
    public static final String END_OF_YEAR_EDIT_MESSAGE =
            "Cannot edit End of Year Adjustments.  " +
                    LineBreakConstants.LINE_BREAK +
                    "To view financial year options, " +
                    "select menu item Setup > Financial Year";

    @Override
    protected void onSelected(Object eventData) {
        // The event data must be a LedgerEntity; any other type throws ClassCastException here.
        onTransactionSelected((LedgerEntity) eventData);
    }
}
