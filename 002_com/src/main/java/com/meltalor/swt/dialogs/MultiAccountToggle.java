/*
 * Switches the model between single- and multi-account mode when the checkbox changes.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class MultiAccountToggle extends SelectionAdapter {

	final GeneralTransactionDialog owner;

	MultiAccountToggle(GeneralTransactionDialog owner) {this.owner = owner;}

	@Override public void widgetSelected(SelectionEvent e) {
		// The selection is read first, focus is moved out of the shell next, and only then is the
		// model changed.
		boolean selected = owner.multiAccountButton.getSelection();
		SwtHackUtils.forceFocusOut(owner.getShell());
		owner.model.setMultiAccount(selected);
	}

}
