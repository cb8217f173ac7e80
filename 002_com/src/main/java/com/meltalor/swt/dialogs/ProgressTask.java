/*
 * Runs work under a progress monitor dialog.
 */
package com.meltalor.swt.dialogs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import com.meltalor.ui.UiException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

abstract class ProgressTask implements IRunnableWithProgress {

	ProgressMonitorDialog dialog;

	ProgressTask(Shell parentShell) {
		dialog = new ProgressMonitorDialog(parentShell);
	}

	/**
	 * The checked exceptions from execute are wrapped in InvocationTargetException, the only
	 * checked exception this run method may throw; runtime exceptions pass through unchanged.
	 */
	@Override public void run(IProgressMonitor monitor) throws InvocationTargetException {
		try {
			// The context gets the progress dialog's shell and the running monitor.
			execute(new ProgressContext(dialog.getShell(), monitor));
		} catch(UiException e) {
			throw new InvocationTargetException(e);
		} catch(IOException e) {
			throw new InvocationTargetException(e);
		}
	}

	protected abstract void execute(ProgressContext context) throws UiException, IOException;

}
