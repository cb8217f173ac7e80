/*
 * Progress runnable that saves data by opening a FileOutputStream on the destination and handing
 * it to a StreamWriter, naming the task after the file on the monitor.
 */
package com.meltalor.swt.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import com.meltalor.AppLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class SaveFileRunnable implements IRunnableWithProgress
{
    final File file;

    final StreamWriter writer;

    SaveFileRunnable(File destination, StreamWriter dataWriter) {
        this.file = destination;
        this.writer = dataWriter;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        monitor.setTaskName("Saving " + file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                writer.writeTo(fileOutputStream);
            }
            finally {
                fileOutputStream.close();
            }
        }
        catch (IOException ex) {
            // Errors are logged, then wrapped in InvocationTargetException, the checked type
            // IRunnableWithProgress.run may throw.
            AppLog.logInfo("Save As Failed", ex);
            throw new InvocationTargetException(ex);
        }
    }
}
