/*
 * When the item table's selection changes, asks the controller set as the viewer's input to show
 * the first selected panel, and skips String entries and empty selections.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.DocumentController;
import com.meltalor.reports.AbstractPanel;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class AccountSelectionListener implements ISelectionChangedListener {
    @Override public void selectionChanged(SelectionChangedEvent arg0) {
        // The selection is read from the viewer, not from the event, so the event argument goes
        // unused.
        IStructuredSelection selection = (IStructuredSelection)
                owner.viewer.getSelection();
        if (selection.getFirstElement() instanceof String)
            return;
        AbstractPanel panel = (AbstractPanel) selection.getFirstElement();
        // getFirstElement gives null for an empty selection, so nothing is shown then; a first
        // element that is neither a String nor an AbstractPanel fails the cast above.
        if (panel != null) {
            // The viewer's input must be a DocumentController.
            DocumentController controller = (DocumentController) owner.viewer.getInput();
            controller.show(panel);
        }
    }

    AccountSelectionListener(ItemTableView owner) {
        this.owner = owner;
    }

    final ItemTableView owner;
}
