package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

import java.io.File;

/**
 * Welcome-page tile for a recently opened file: hands the file to the window to open.
 */
class RecentFileAction extends Action2 {
    final FileImportAction actions;
    final File file;

    RecentFileAction(FileImportAction actions, File file) {
        super(file.getName());
        this.actions = actions;
        this.file = file;
    }

    @Override
    protected void doExecute() {
        actions.process(file);
    }
}
