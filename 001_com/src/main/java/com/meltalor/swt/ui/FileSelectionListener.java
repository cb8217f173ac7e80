package com.meltalor.swt.ui;

import java.io.File;

import com.meltalor.actions.Action2;

class FileSelectionListener extends FileImportAction
{
    final MainWindow window;

    FileSelectionListener(MainWindow mainWindow, Action2 action2, Action2 action3, Action2 action4, Action2 action5)
    {
        super(action2, action3, action4, action5);
        this.window = mainWindow;
    }

    @Override
    public void process(File file)
    {
        // Hands the chosen file's path to the main window to open.
        window.openFile(file.getPath());
    }
}
