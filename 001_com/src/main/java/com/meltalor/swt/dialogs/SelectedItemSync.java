package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

import com.meltalor.a.editors.TransactionEditor2;

/**
 * Tells the invoice model which line is selected in the line table (null when none), so the line
 * actions (cut, copy, paste, delete, insert) work on it.
 */
class SelectedItemSync implements ISelectionChangedListener {
    SelectedItemSync(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        owner.invoiceModel.setSelectedLine(
                (TransactionEditor2) ((IStructuredSelection) event.getSelection()).getFirstElement());
    }

    private final InvoiceDialog owner;
}
