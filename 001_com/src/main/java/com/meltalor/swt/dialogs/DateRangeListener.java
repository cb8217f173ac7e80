/*
 * Listener that, on any event, rewrites both the from and to date fields of the export dialog
 * through Formats.formatDateText; the event value itself is not read.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.Formats;
import com.meltalor.util.Listener2;

class DateRangeListener implements Listener2<String> {
    DateRangeListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(String value) {
        owner.fromDate.setDateText(Formats.formatDateText(owner.fromDate.getText()));
        owner.toDate.setDateText(Formats.formatDateText(owner.toDate.getText()));
    }

    private final ExportDialog owner;
}
