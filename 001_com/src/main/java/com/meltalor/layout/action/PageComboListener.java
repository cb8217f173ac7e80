/*
 * Handles a page choice in PageSelector's combo by running a ViewRefreshTask while SWT shows the
 * busy cursor on the combo's display.
 */
package com.meltalor.layout.action;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageComboListener extends SelectionAdapter {
	final PageSelector owner;

	PageComboListener(PageSelector owner) {
		super();
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		BusyIndicator.showWhile(owner.pageCombo.getDisplay(),
				new ViewRefreshTask(this));
	}
}
