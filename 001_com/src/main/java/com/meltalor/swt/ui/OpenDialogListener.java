/*
 * Selection listener that opens a new DefaultVatRatesDialog, parented to the company details
 * panel's shell, on each selection.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.DefaultVatRatesDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenDialogListener extends SelectionAdapter {
    final CompanyDetailsPanel panel;

    OpenDialogListener(CompanyDetailsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        new DefaultVatRatesDialog(panel.getShell()).open();
    }
}
