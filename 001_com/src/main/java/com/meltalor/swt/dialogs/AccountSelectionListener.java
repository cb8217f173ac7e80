package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.report.SortKey;

/**
 * A grouping radio of the report options dialog: selecting it sets the options' grouping.
 */
class AccountSelectionListener extends SelectionAdapter {

    final ReportOptionsDialog2 owner;
    final SortKey mode;

    AccountSelectionListener(ReportOptionsDialog2 owner, SortKey mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.options.setGrouping(mode);
    }
}
