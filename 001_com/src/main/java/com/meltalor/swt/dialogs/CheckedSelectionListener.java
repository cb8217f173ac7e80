/*
 * Handles check-box toggles in the repeating payments table by setting the row's enabled flag to
 * the new check state; each row's data must be a VatRowSummary.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatRowSummary;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class CheckedSelectionListener extends SelectionAdapter {
	final RepeatingPaymentsDialog owner;

	CheckedSelectionListener(RepeatingPaymentsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Ordinary row selections carry a different detail and are ignored.
		if (e.detail == SWT.CHECK) {
			TableItem item = (TableItem) e.item;
			VatRowSummary summary = (VatRowSummary) item.getData();
			// Enable or disable the payment
			summary.setEnabled(item.getChecked());
		}
	}
}
