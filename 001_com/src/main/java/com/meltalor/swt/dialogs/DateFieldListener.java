/*
 * Listener that, on each date-field event, passes the allocation dialog's current date text to its
 * editor.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class DateFieldListener implements Listener2<String> {
    final AllocationDialog owner;
    DateFieldListener(AllocationDialog owner) {
        this.owner = owner;
    }

    public void onEvent(String e) {
        owner.editor.setDateText(owner.dateField.getText());
    }
}
