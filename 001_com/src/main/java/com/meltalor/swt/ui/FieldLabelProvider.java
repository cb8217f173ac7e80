/*
 * Table column over ContactNameEditor rows whose model for each row is that row's account field
 * editor, so the column's display and editing act on that field. The combo options, header and
 * index go unchanged to ModelColumn.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ItemEditor;
import com.meltalor.a.editors.ContactNameEditor;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;

import org.eclipse.jface.viewers.TableViewer;

class FieldLabelProvider extends ModelColumn<ContactNameEditor> {
    final GeneralTransactionDialog owner;

    FieldLabelProvider(GeneralTransactionDialog owner, TableViewer tableViewer, ComboOptions comboOptions, String header, int i) {
        super(tableViewer, comboOptions, header, i);
        this.owner = owner;
    }

    @Override
    protected ItemEditor getModel(ContactNameEditor model) {
        return model.getAccountField();
    }
}
