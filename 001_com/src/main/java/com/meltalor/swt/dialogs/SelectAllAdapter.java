/*
 * Selection handler that checks or unchecks every entry of the export dialog, based on the event's
 * text.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllAdapter extends SelectionAdapter {
	SelectAllAdapter(ExportDataDialog dialog) {
		this.owner = dialog;
	}
	
	@Override
	public void widgetSelected(final SelectionEvent arg0) {
		// Only the exact text "Select All" checks all entries. Any other text, including null,
		// unchecks all of them.
		final boolean checked = "Select All".equals(arg0.text);		
		owner.setAllChecked(checked);
	}
	final ExportDataDialog owner;
}
