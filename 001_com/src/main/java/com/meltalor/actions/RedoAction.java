/*
 * Redo action tied to whatever SelectionAction reports as its selection. It is available only when
 * a selection exists and can redo, and its name then includes the selection's redo label.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

public class RedoAction extends SelectionAction {

    public RedoAction() {
        super("");
    }

    @Override
    protected void doExecute() {
        getSelection().deleteEntry();
    }

    @Override
    public boolean isAvailable() {
        return getSelection() != null && getSelection().canRedo();
    }

    @Override
    public int getMacAccelerator() {
        return SWT.COMMAND | SWT.SHIFT | 'Z';
    }

    @Override
    public String getName() {
        // Checked first so that getRedoLabel is called only on a non-null selection that can redo;
        // a label of "Typing" gives "&Redo Typing".
        if (!isAvailable()) 
            return "&Redo";
        return "&Redo " + getSelection().getRedoLabel();
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.REDO;
    }

    @Override
    public ImageResource getToolbarIcon() {
        return ImageResource.MAC_REDO;
    }

    @Override
    public String getTooltip() {
        return "Redo";
    }

    @Override
    public ImageResource getDisabledIcon() {
        return ImageResource.REDO_DISABLED;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'Y';
    }
}
