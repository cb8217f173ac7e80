/*
 * Progress operation that opens the named file through the app, reporting progress via an
 * SwtProgressReporter built from the progress dialog's shell and monitor.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.MessageException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

class ProgressOperation implements IRunnableWithProgress {

    final String fileName;
    final ProgressMonitorDialog progressDialog;
    final MainWindow             mainWindow;

    ProgressOperation(MainWindow mainWindow, String name, ProgressMonitorDialog progressDialog) {
        this.mainWindow = mainWindow;
        this.fileName = name;
        this.progressDialog = progressDialog;
    }

    /**
     * The file name is fixed at construction, so each instance opens exactly one file.
     */
    public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
        try {
            mainWindow.app.openFile(fileName, new SwtProgressReporter(progressDialog.getShell(), pm));
        } catch (MessageException e) {
            throw new InvocationTargetException(e);
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        }
    }
}
