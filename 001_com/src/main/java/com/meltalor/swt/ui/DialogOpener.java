/*
 * Runnable that asks a BusyDialog to create its dialog and opens it without blocking, so run
 * returns without waiting for the dialog to close.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;

class DialogOpener implements Runnable {

	final BusyDialog busyDialog;

	DialogOpener(final BusyDialog busyDialog) {
		this.busyDialog = busyDialog;
	}

	@Override
	public void run() {
		final Dialog dlg = busyDialog.createDialog();
		dlg.setBlockOnOpen(false);
		dlg.open();
	}

}
