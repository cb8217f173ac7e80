/*
 * Listener bound to one slot of the report options dialog: on each event it copies the text of
 * fromFields[index] into options as that slot's from-date, then has the dialog update from
 * options.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class IndexedValueListener implements Listener2<String> {
    IndexedValueListener(ReportOptionsDialog4 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onEvent(String value) {
        owner.options.setFromDate(index, owner.fromFields[index].getText());
        owner.updateFromOptions();
    }

    private final ReportOptionsDialog4 owner;
    private final int index;
}
