/*
 * Selection handler that starts the file browse of its ImportCsvDialog when its widget is
 * selected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToolbarSelectionAdapter extends SelectionAdapter {
	ToolbarSelectionAdapter(ImportCsvDialog importCsvDialog) {
		this.owner = importCsvDialog;
	}

	@Override
	public void widgetSelected(final SelectionEvent arg0) {
		owner.browseForFile();
	}
	final ImportCsvDialog owner;
}
