/*
 * Closes the PrintPreviewDialog each time the widget it listens to is selected; the event's
 * details are ignored.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSelectionListener extends SelectionAdapter {
	final PrintPreviewDialog dialog;

	CloseSelectionListener(final PrintPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		dialog.close();
	}
}
