package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

import java.io.File;

/**
 * Holds four actions fixed at construction; subclasses handle the chosen file in process.
 */
public abstract class FileImportAction {
    public FileImportAction(Action2 value1,
            Action2 value2, Action2 value3, Action2 value4) {
        firstValue = value1;
        secondValue = value2;
        thirdValue = value3;
        fourthValue = value4;
    }
    public abstract void process(File file);

    public final Action2 firstValue;
    public final Action2 secondValue;
    public final Action2 thirdValue;
    public final Action2 fourthValue;
}
