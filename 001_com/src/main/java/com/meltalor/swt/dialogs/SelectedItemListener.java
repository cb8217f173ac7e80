/*
 * Stores the CustomFieldType attached as data to the selected widget in the owner's selected
 * field. The null check runs after the assignment, so a widget with no data leaves selected null
 * and then throws.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.CustomFieldType;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectedItemListener extends SelectionAdapter {

    final InsertFieldDialog owner;

    SelectedItemListener(InsertFieldDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.selected = (CustomFieldType) e.widget.getData();
        Validate.notNull(owner.selected);
    }
}
