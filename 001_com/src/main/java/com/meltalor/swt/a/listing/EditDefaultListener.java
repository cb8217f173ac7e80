/*
 * Runs the edit action on default selection (in SWT tables, double-click or Return on a row), but
 * only when the action reports itself available. The builder argument is not stored.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.actions.Action2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditDefaultListener extends SelectionAdapter {
    final Action2 editAction;

    EditDefaultListener(ContextMenuBuilder transactionTable, Action2 editAction) {
        this.editAction = editAction;
    }

    @Override public void widgetDefaultSelected(SelectionEvent e) {
        if (editAction.isAvailable())
            editAction.run();
    }
}
