/*
 * Progress operation that closes the owner's document context, reporting progress through a
 * reporter built from the progress dialog's shell and the monitor.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

class CloseDialogRunnable implements IRunnableWithProgress
{
	final MainController owner;
	final ProgressMonitorDialog dialog;

	CloseDialogRunnable(MainController owner, ProgressMonitorDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run(IProgressMonitor monitor)
	{
		try
		{
			final ProgressReporter progress
				= new ProgressReporter(dialog.getShell(), monitor);
			owner.context.close(progress);
		}
		catch (Throwable e)
		{
			// ThreadDeath is rethrown so thread termination still proceeds; every other failure is
			// only logged, so run never passes a close error on to its caller.
			if (e instanceof ThreadDeath)
			{
				throw (ThreadDeath) e;
			}
			AppLog.logInfo("Exception when closing file", e);
		}
	}
}
