package com.meltalor.swt.ui;

import java.io.File;

import com.meltalor.actions.Action2;

class FileSelectionListener extends FileImportAction
{
    final MainWindow window;

    FileSelectionListener(MainWindow mainWindow, Action2 newFileAction, Action2 openAction, Action2 openSampleAction, Action2 exitAction)
    {
        super(newFileAction, openAction, openSampleAction, exitAction);
        this.window = mainWindow;
    }

    @Override
    public void process(File file)
    {
        // Hands the chosen file's path to the main window to open.
        window.openFile(file.getPath());
    }
}
