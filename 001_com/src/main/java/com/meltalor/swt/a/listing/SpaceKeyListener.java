/*
 * Lets the space key toggle the checked state of the selected row in a bank-account table. It maps
 * the table's selection index to the model row at that index. It does nothing for non-bank models
 * or other keys, or when no row is selected (index -1).
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.TransactionListModel;
import com.meltalor.ui.transactions.TransactionRow;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SpaceKeyListener extends KeyAdapter {
    final TransactionTable transactionTable;
    final TransactionListModel controller;

    SpaceKeyListener(TransactionTable transactionTable, TransactionListModel controller) {
        this.transactionTable = transactionTable;
        this.controller = controller;
    }

    public void keyPressed(KeyEvent e) {
        if ((e.keyCode == ' ') && controller.isBankAccount()) {
            int index = transactionTable.getTable().getSelectionIndex();
            if (index != -1) {
                final TransactionRow transaction = controller.getRows().get(index);
                controller.toggleChecked(transaction);
            }
        }
    }
}
