/*
 * Selection handler that opens the CSV import help page, taken from AppUrls, in a browser, using
 * the import dialog's shell as the parent.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;

class HelpSelectionAdapter extends SelectionAdapter {
    final ImportCsvDialog parent;

    HelpSelectionAdapter(ImportCsvDialog parent) {
        this.parent = parent;
    }

    public void widgetSelected(SelectionEvent e) {
        WidgetUtils.openUrlInBrowser(parent.getShell(), AppUrls.getCsvImportHelpUrl());
    }
}
