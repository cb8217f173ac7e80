/*
 * Runs a task under SWT's busy cursor on the reporter's display, and does nothing once that
 * display is disposed.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.custom.BusyIndicator;

class BusyRunnable implements Runnable {
	final Runnable task;
	final SwtProgressReporter owner;

	BusyRunnable(final SwtProgressReporter reporter, Runnable task) {
		owner = reporter;
		this.task = task;
	}

	public void run() {
		if (owner.display.isDisposed()) return;
		BusyIndicator.showWhile(owner.display, task);
	}
}
