package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.a.editors.SelectableList;

class PeriodSelectionHandler extends SelectionAdapter {
    final SelectableList model;
    final ListComboBox owner;

    PeriodSelectionHandler(ListComboBox listComboBox, SelectableList periods) {
        owner = listComboBox;
        this.model = periods;
    }

    public void widgetSelected(SelectionEvent e) {
        // Combo positions must match the list's order. getSelectionIndex gives -1 when nothing is
        // selected.
        model.setIndex(owner.combo.getSelectionIndex());
        owner.onChange();
    }
}
