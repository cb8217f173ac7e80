/*
 * Field that, on a name change, puts the table default into an empty parent value, recalculates
 * the parent's table and then runs its change callback.
 */
package com.meltalor.a.actions;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ChangeAwareField;

class RecalculatingField extends ChangeAwareField {
    /** Handles name change. */
    @Override
    protected void onNameChanged(String oldName, String newName) {
        if (parent.getValue().equals("")) {
            // Filled in before recalculating, so the recalculation never works from an empty
            // value.
            parent.setValue(parent.table.getDefault());
        }
        parent.table.recalculate();
        // Notify that a change occurred.
        parent.table.onChange.run();
    }

    RecalculatingField(VatFormHost parent, DocumentSession document, String viewPort, boolean editable
        , VatLineContext owner) {
        super(document, viewPort, editable);
        this.parent = parent;
        this.owner = owner;
    }

    final VatFormHost parent;
    final VatLineContext owner;
}
