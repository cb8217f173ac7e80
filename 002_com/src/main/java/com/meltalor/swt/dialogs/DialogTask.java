package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Dialog opener that asks its action to build the dialog.
 */
class DialogTask extends DialogOpener {

	final DialogAction action;

	DialogTask(DialogAction action) {
		this.action = action;
	}

	@Override public Dialog createDialog() {
		// Uses the shell the provider returns at creation time.
		return action.createDialog(action.shellProvider.getShell());
	}

}
