/*
 * Progress operation that closes the app's file and reports progress through an
 * SwtProgressReporter built from the progress dialog's shell and the supplied monitor.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

class CloseFileTask implements IRunnableWithProgress {
    final ProgressMonitorDialog progressDialog;
    final MainWindow           owner;

    CloseFileTask(MainWindow mainWindow, ProgressMonitorDialog progressDialog) {
        this.owner = mainWindow;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run(IProgressMonitor pm) {
        try {
            SwtProgressReporter reporter = new SwtProgressReporter(progressDialog.getShell(), pm);
            owner.app.closeFile(reporter);
        } catch (Throwable e) {
            // ThreadDeath is rethrown so that thread termination still works; every other
            // throwable is only logged at info level, so the progress dialog never sees a failure.
            if (e instanceof ThreadDeath)
                throw (ThreadDeath) e;
            AppLog.logInfo("Exception when closing file", e);
        }
    }
}
