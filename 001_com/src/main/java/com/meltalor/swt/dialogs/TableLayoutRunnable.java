/*
 * Re-lays out the allocation table inside the AllocationDialog's container, but does nothing when
 * the dialog's shell is null or already disposed.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

class TableLayoutRunnable implements Runnable {
	final AllocationDialog panel;

	TableLayoutRunnable(final AllocationDialog panel) {
		this.panel = panel;
	}

	public void run() {
		final Shell shell = panel.getShell();
		if (shell == null || shell.isDisposed())
			return;
		panel.container.layout(new Control[] { panel.allocationTable.getTable() });
	}
}
