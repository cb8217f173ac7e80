/*
 * Opens the purchase page in a browser, with the registration dialog's shell as parent, each time
 * the control it is attached to is selected.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HelpSelectionListener extends SelectionAdapter {
	final PurchaseRegistrationDialog owner;

	HelpSelectionListener(PurchaseRegistrationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		WidgetUtils.openUrlInBrowser(owner.getShell(), AppUrls.purchaseUrl);
	}
}
