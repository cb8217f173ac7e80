/*
 * Holds the open, save, save-as and close actions and an enabled flag for subclasses that decide
 * what handleFile does with a chosen file.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.actions.BaseAction;

import java.io.File;

/**
 * All five fields are final, so a FileAction's actions and flag never change after construction.
 */
public abstract class FileAction {
    public final BaseAction openAction;
    public final BaseAction saveAction;
    public final BaseAction saveAsAction;
    public final BaseAction closeAction;
    public final boolean enabled;

    public abstract void handleFile(File file);

    public FileAction(BaseAction openAction, BaseAction saveAction, BaseAction saveAsAction, BaseAction closeAction, boolean enabled) {
        this.openAction = openAction;
        this.saveAction = saveAction;
        this.saveAsAction = saveAsAction;
        this.closeAction = closeAction;
        this.enabled = enabled;
    }
}
