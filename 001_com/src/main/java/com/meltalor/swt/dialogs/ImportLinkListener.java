package com.meltalor.swt.dialogs;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The "imported" link of the export dialog opens the CSV import help.
 */
class ImportLinkListener extends SelectionAdapter {
    final ExportDataDialog owner;

    ImportLinkListener(ExportDataDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        WidgetUtils.openUrlInBrowser(owner.getShell(), AppUrls.getCsvImportHelpUrl());
    }
}
