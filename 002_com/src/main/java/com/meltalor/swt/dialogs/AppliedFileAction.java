/*
 * Opens a chosen file through the controller, bundling the four file actions and enabled flag in
 * FileAction.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.actions.BaseAction;

import java.io.File;

class AppliedFileAction
extends FileAction {
    final MainController controller;

    AppliedFileAction(MainController controller, BaseAction openAction, BaseAction saveAction, BaseAction saveAsAction, BaseAction closeAction, boolean enabled) {
        super(openAction, saveAction, saveAsAction, closeAction, enabled);
        this.controller = controller;
    }

    /**
     * Only the path string reaches the controller, so a null file throws before openFile is
     * called.
     */
    @Override
    public void handleFile(File file) {
        this.controller.openFile(file.getPath());
    }
}
