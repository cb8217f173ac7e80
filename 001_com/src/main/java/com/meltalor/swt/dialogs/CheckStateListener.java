/*
 * Copies a checkbox viewer's check state onto the ColumnValue behind the toggled row, so the row's
 * applied flag follows the user's tick.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.ColumnValue;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateListener implements ICheckStateListener {
    
    CheckStateListener(AllocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void checkStateChanged(CheckStateChangedEvent event) {
        // The cast assumes every viewer element is a ColumnValue; any other element throws
        // ClassCastException.
        final ColumnValue columnValue = (ColumnValue)event.getElement();
        columnValue.setApplied(event.getChecked());
    }

    private final AllocationDialog owner;
}
