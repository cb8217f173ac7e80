/*
 * Selection handler that, on any selection of the widget it listens to, calls copyAllResults on
 * the CSV import dialog.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionAdapter extends SelectionAdapter {
    ReloadSelectionAdapter(ImportCsvDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.copyAllResults();
    }

    private final ImportCsvDialog owner;
}
