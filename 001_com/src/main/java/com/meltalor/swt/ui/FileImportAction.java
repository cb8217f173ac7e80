/*
 * Abstract base that carries four Action2 references fixed at construction and leaves the handling
 * of a chosen file to subclasses through process(File).
 */
package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

import java.io.File;

public abstract class FileImportAction {
    public FileImportAction(Action2 newFileAction,
            Action2 openAction, Action2 openSampleAction, Action2 exitAction) {
        this.newFileAction = newFileAction;
        this.openAction = openAction;
        this.openSampleAction = openSampleAction;
        this.exitAction = exitAction;
    }
    public abstract void process(File file);

    public final Action2 newFileAction;
    public final Action2 openAction;
    public final Action2 openSampleAction;
    public final Action2 exitAction;
}
