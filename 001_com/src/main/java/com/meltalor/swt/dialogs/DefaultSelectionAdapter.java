package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionAdapter extends SelectionAdapter {
	DefaultSelectionAdapter(InvoiceDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent arg0) {
		// Copies the combo's current text into the invoice model as its comment.
		owner.invoiceModel.setDescription(owner.commentCombo.getText());
	}

	final InvoiceDialog owner;
}
