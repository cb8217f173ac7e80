/*
 * A ListComboBox over a SelectableList whose onChange hook makes the owning ReportOptionsDialog4
 * reload through updateFromOptions.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Composite;

import com.meltalor.a.editors.SelectableList;

class ReloadingPanel extends ListComboBox {

    ReloadingPanel(ReportOptionsDialog4 dialog, Composite frame, SelectableList items) {
        super(frame, items);
        owner = dialog;
    }

    @Override
    protected void onChange() {
        owner.updateFromOptions();
    }

    final ReportOptionsDialog4 owner;

}
