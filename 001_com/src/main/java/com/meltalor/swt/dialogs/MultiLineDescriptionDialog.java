/*
 * Text edit dialog with an extra checkbox that lets the user keep the entered description off the
 * drop-list.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.TextEditDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for editing multi-line descriptions.
 */
public class MultiLineDescriptionDialog extends TextEditDialog {
    
    private Button dontAddButton;
    private boolean addToDropList;

    public MultiLineDescriptionDialog(Shell parentShell, String text, boolean observeUndoRedo) {
        super(parentShell, text, observeUndoRedo);
    }
    
    /**
     * Needs the checkbox to exist already; passing true unchecks "Don't add".
     */
    public void setAddToDropList(boolean b) {
        dontAddButton.setSelection(!b);
    }

    protected void addCustomControls(Composite panel) {
        dontAddButton = new Button(panel, SWT.CHECK);
        dontAddButton.setText("Don't add to the description drop-list");
        dontAddButton.setFont(Fonts.getDialogFont());
    }
    
    public boolean isAddToDropList() {
        return addToDropList;
    }
    
    /**
     * The checkbox is read here, before the widgets are disposed, so isAddToDropList still answers
     * correctly after the dialog has closed.
     */
    public boolean close() {
        addToDropList = !dontAddButton.getSelection();
        return super.close();
    }

}
