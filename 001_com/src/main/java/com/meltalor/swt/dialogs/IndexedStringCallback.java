/*
 * On any event, copies the to-date field at this index into the options by the same index and
 * refreshes the owner; the event string is cast but not used.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class IndexedStringCallback implements Listener2 {

    IndexedStringCallback(ReportOptionsDialog4 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void acceptString(String toString) {
        // The value comes from the owner's text field and not from the callback argument.
        owner.options.setToDate(index, owner.toFields[index].getText());
        owner.updateFromOptions();
    }

    public void onEvent(Object event) {
        acceptString((String) event);
    }

    final int index;
    final ReportOptionsDialog4 owner;
}
