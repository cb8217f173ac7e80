/*
 * Dialog that commits its owner's changes when OK is pressed.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.SimpleDialog;

import org.eclipse.swt.widgets.Shell;

class OkDialog extends SimpleDialog {

	final OkDialogOwner model;

	OkDialog(OkDialogOwner model, Shell parentShell) {
		super(parentShell);
		this.model = model;
	}

	@Override protected void okPressed() {
		super.okPressed();
		// Commit runs after the base OK handling.
		model.commit();
	}

}
