/*
 * Selection listener that, when its widget is selected, asks the transaction held by the given
 * GeneralTransactionDialog to choose a job.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivateSelectionHandler extends SelectionAdapter
{
    final GeneralTransactionDialog transTab;

    ActivateSelectionHandler(GeneralTransactionDialog transTab) {
        this.transTab = transTab;
    }

    public void widgetSelected(SelectionEvent e) {
        transTab.transaction.chooseJob();
    }
}
