/*
 * Backs up the owner's storage into the given file as a progress operation whose length is
 * unknown, so the monitor shows indeterminate progress.
 */
package com.meltalor.swt.dialogs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import com.meltalor.util.io.FileLockedException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class BackupRunnable implements IRunnableWithProgress
{
	final MainController owner;
	final File file;

	BackupRunnable(MainController owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException
	{
		monitor.beginTask("Creating Backup File...", IProgressMonitor.UNKNOWN);
		// Checked failures from the backup are wrapped in InvocationTargetException, the only
		// checked exception run may throw, so the progress runner can report them.
		try
		{
			owner.context.getStorage().backup(file);
		}
		catch (IOException e)
		{
			throw new InvocationTargetException(e);
		}
		catch (FileLockedException e)
		{
			throw new InvocationTargetException(e);
		}
		// This is reached only when the backup succeeded, so a failed backup never records the
		// file's parent directory.
		IconLoader.rememberDirectory(file.getParent());
	}
}
