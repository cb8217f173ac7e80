/*
 * Email sender whose dialogs are parented on the main window's active shell, looked up fresh on
 * each call.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.a.export.EmailSender;

import org.eclipse.swt.widgets.Shell;

class OwnerShellProvider extends EmailSender {
	final MainWindow owner;

	OwnerShellProvider(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	protected Shell getShell() {
		return owner.getActiveShell();
	}
}
