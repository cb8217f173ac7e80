/*
 * Adds the import batch from the source to the owner's session, then allows continuing. If
 * addImportBatch throws, continueAllowed is left unchanged.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.importexport.ImportService;
import com.meltalor.journal.ActionGroup;

class ReadFileRunnable implements Runnable {

    final ActionGroup source;
    final ImportCsvDialog owner;

    ReadFileRunnable(ImportCsvDialog _owner, ActionGroup _source) {
        this.owner = _owner;
        this.source = _source;
    }

    public void run() {
        ImportService.addImportBatch(owner.session, source);
        owner.continueAllowed = true;
    }
}
