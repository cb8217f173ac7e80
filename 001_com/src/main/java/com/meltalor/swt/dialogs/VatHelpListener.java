/*
 * Opens the local help page on reclaiming VAT for existing EU purchases in a browser, parented to
 * the VatReclaimDialog's shell, when the widget is selected.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VatHelpListener extends SelectionAdapter {

    VatHelpListener(VatReclaimDialog dialog) {
	this.owner = dialog;
    }

    public void widgetSelected(SelectionEvent arg0) {
	WidgetUtils.openUrlInBrowser(owner.getShell(), 
	    AppUrls.getLocalFileUrl("help/reclaiming-vat-on-existing-eu-purchases.html"));
    }
    
    
    private final VatReclaimDialog owner;
}
