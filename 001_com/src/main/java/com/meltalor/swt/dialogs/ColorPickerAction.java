package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

/**
 * Menu action that asks for the field's text colour, starting from the current one. Cancel keeps
 * the colour.
 */
class ColorPickerAction extends Action {

    ColorPickerAction(EditFieldDialog owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void run() {
        ColorDialog dialog = new ColorDialog(owner.getShell(), SWT.NONE);
        dialog.setText("Select Color");
        dialog.setRGB(owner.fieldRenderer.getColor());
        RGB rgb = dialog.open();
        if (rgb != null) {
            owner.fieldRenderer.setColor(rgb);
        }
    }

    private final EditFieldDialog owner;
}
