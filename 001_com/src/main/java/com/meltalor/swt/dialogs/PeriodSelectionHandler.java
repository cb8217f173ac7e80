/*
 * Stores the combo's selected index in the SelectableList and then calls the owner's onChange.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.a.editors.SelectableList;

class PeriodSelectionHandler extends SelectionAdapter {
    final SelectableList model;
    final ListComboBox owner;

    PeriodSelectionHandler(ListComboBox owner, SelectableList model) {
        this.owner = owner;
        this.model = model;
    }

    public void widgetSelected(SelectionEvent e) {
        // The model is updated before onChange runs, so onChange already sees the new index.
        model.setIndex(owner.combo.getSelectionIndex());
        owner.onChange();
    }
}
