/*
 * Saves the main window's current document to a chosen file as a progress operation, labelling the
 * task with the target path. Failures are logged and rethrown wrapped, so run keeps to the one
 * exception type the runner expects.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppLog;
import com.meltalor.util.io.FileLockedException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Writes a backup copy of the open business file; a failure reaches the caller as
 * InvocationTargetException.
 */
class BackupFileRunnable implements IRunnableWithProgress {
    final MainWindow window;
    final File file;

    BackupFileRunnable(MainWindow window, File file) {
        this.window = window;
        this.file = file;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        monitor.setTaskName("Backing up to " + file);
        try {
            window.app.getDocument().saveAs(file);
        }
        catch (IOException e) {
            AppLog.logInfo("Backup Failed", e);
            // IOException is checked, and run declares only InvocationTargetException, so the
            // error has to be wrapped to leave this method.
            throw new InvocationTargetException(e);
        }
        catch (FileLockedException e) {
            AppLog.logInfo("Backup Failed", e);
            throw new InvocationTargetException(e);
        }
    }
}
