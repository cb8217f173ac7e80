/*
 * Runs a PageSelectTask when the owner's page combo is selected, showing SWT's busy cursor on that
 * combo's display until the task returns.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BusyIndicatorListener extends SelectionAdapter {
	final PageComboItem	owner;

	BusyIndicatorListener(PageComboItem comboItem) {
		this.owner = comboItem;
	}

	public void widgetSelected(SelectionEvent e) {
		BusyIndicator.showWhile(owner.combo.getDisplay(), new PageSelectTask(this));
	}
}
