/*
 * Runs the JobDepartmentDialog's options.newJob action on each selection, looking the action up
 * from the dialog when the event arrives.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionListener extends SelectionAdapter {
	final JobDepartmentDialog parent;

	ReloadSelectionListener(final JobDepartmentDialog parent) {
		this.parent = parent;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		// The link creates a new job or department.
		parent.options.newJob.run();
	}
}
