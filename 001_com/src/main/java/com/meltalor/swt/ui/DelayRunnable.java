package com.meltalor.swt.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Shows the message in a progress dialog for a few seconds, while the browser starts.
 */
class DelayRunnable implements IRunnableWithProgress {
	final String message;

	DelayRunnable(String message) {
		this.message = message;
	}

	public void run(IProgressMonitor monitor) {
		monitor.beginTask(message, IProgressMonitor.UNKNOWN);
		try { Thread.sleep(3000); }
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		monitor.done();
	}
}
