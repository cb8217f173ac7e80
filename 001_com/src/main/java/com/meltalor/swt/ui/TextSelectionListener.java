/*
 * Selection listener that passes the event text, which for a Link is the clicked link's target, to
 * the alert dialog's openHelp.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TextSelectionListener extends SelectionAdapter {

	final AlertDialog dialog;

	TextSelectionListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		dialog.openHelp(e.text);
	}

}
