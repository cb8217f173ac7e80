/*
 * Selection listener that opens the flat-rate VAT help URL from AppUrls in a browser, using the
 * owning dialog's shell as parent.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppUrls;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AboutSelectionListener extends SelectionAdapter {
    final FlatRateDialog dialog;

    AboutSelectionListener(FlatRateDialog flatRateDialog) {
        dialog = flatRateDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        WidgetUtils.openUrlInBrowser(dialog.getShell(), AppUrls.getFlatRateVatHelpUrl());
    }
}
