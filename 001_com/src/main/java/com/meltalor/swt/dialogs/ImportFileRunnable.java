package com.meltalor.swt.dialogs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.meltalor.importexport.ImportService;

/**
 * Reads and checks the chosen CSV file under the progress dialog, leaving the outcome in the
 * import dialog; a read failure comes out as InvocationTargetException.
 */
class ImportFileRunnable implements IRunnableWithProgress {
    ImportFileRunnable(ImportCsvDialog owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        try {
            owner.importResult = ImportService.importFile(owner.session, filePath,
                    new ProgressReporter(owner, monitor));
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        }
    }

    private final ImportCsvDialog owner;
    private final String filePath;
}
