package com.meltalor.swt.dialogs;

import com.meltalor.importer.RowCallback;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Passes row progress through to the progress monitor.
 */
class ProgressReporter implements RowCallback {

    boolean started;
    int lastWorked;
    final IProgressMonitor monitor;
    final ImportCsvDialog owner;

    ProgressReporter(ImportCsvDialog _owner, IProgressMonitor _monitor) {
        this.owner = _owner;
        this.monitor = _monitor;
        started = false;
        lastWorked = 0;
    }

    /**
     * Called to update status; the task is started on the first call.
     *
     * @param size
     *            the progress so far
     * @param count
     *            the max possible value
     */
    public void accept(int size, int count) {

        if (!started) {

            // Sets the total to count / 0.9, so reading the whole file fills about 90% of the bar.
            // For example, count 900 gives a total of 1000. The first call fixes the total, and
            // later count values are ignored.
            int total = ((count * 100) / 90);
            monitor.beginTask("Reading file", total);
            started = true;

        }

        // The monitor takes increments, so only the change since the last report is passed. For
        // example, reports of 300 then 450 give 300 then 150.
        int diff = size - lastWorked;
        monitor.worked(diff);
        lastWorked = size;
    }

}
