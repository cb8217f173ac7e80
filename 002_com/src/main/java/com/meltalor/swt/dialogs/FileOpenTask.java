/*
 * Defers handling one file to a later run.
 */
package com.meltalor.swt.dialogs;

import java.io.File;

class FileOpenTask
implements Runnable {
    final File file;
    final FileOperations operations;

    FileOpenTask(FileOperations operations, File file) {
        this.operations = operations;
        this.file = file;
    }

    /**
     * The fileAction field is read when run executes, not when the task is built.
     */
    public void run() {
        this.operations.fileAction.handleFile(this.file);
    }
}
