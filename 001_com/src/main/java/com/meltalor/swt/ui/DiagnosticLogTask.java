package com.meltalor.swt.ui;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Zips the log files into the document folder (Ctrl+F9). A failure propagates unchecked from
 * zipDirectory, and runInDialog hands it back as InvocationTargetException.
 */
class DiagnosticLogTask implements IRunnableWithProgress {
    final MainWindow window;
    final File logDir;
    final File outputDir;

    DiagnosticLogTask(MainWindow window, File logDir, File outputDir) {
        this.window = window;
        this.logDir = logDir;
        this.outputDir = outputDir;
    }

    public void run(IProgressMonitor monitor) {
        monitor.setTaskName("Saving log file");
        window.zipDirectory(logDir, outputDir);
    }
}
