package com.meltalor.swt.dialogs;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the help page that the VAT treatment's help text links to.
 */
class TreatmentHelpListener extends SelectionAdapter {
    final VatTreatmentDialog owner;

    TreatmentHelpListener(VatTreatmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        WidgetUtils.openUrlInBrowser(owner.getShell(),
                AppUrls.getLocalFileUrl(owner.transaction.getHelpPage()));
    }
}
