package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * Applies the selected option to the template when the button is clicked.
 */
class ApplySelectionAdapter2 extends SelectionAdapter {
	ApplySelectionAdapter2(PrintPreviewDialog2 owner) {
		this.owner = owner;
	}
	@Override
	public void widgetSelected(final SelectionEvent arg0) {
		// Reads the selected option at the time of each click, not when the adapter was created.
		owner.template.export(owner.selectedOption().getHeaderTemplate());
	}
	final PrintPreviewDialog2 owner;
}
