package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

import java.io.File;

/**
 * Holds four actions fixed at construction; subclasses handle the chosen file in process.
 */
public abstract class FileImportAction {
    public FileImportAction(Action2 value1,
            Action2 value2, Action2 value3, Action2 value4) {
        newFileAction = value1;
        openAction = value2;
        openSampleAction = value3;
        exitAction = value4;
    }
    public abstract void process(File file);

    public final Action2 newFileAction;
    public final Action2 openAction;
    public final Action2 openSampleAction;
    public final Action2 exitAction;
}
