package com.meltalor.swt.dialogs;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.VerticalAlign;

import org.eclipse.jface.action.Action;

/**
 * One choice of the Alignment menu: a horizontal and a vertical alignment together. It is checked
 * while the field has both.
 */
class OptionToggleAction extends Action {

    OptionToggleAction(EditFieldDialog owner, String label, int style, Alignment alignment,
            VerticalAlign verticalAlign) {
        super(label, style);
        this.owner = owner;
        this.alignment = alignment;
        this.verticalAlign = verticalAlign;
    }

    public boolean isChecked() {
        return owner.fieldRenderer.getAlignment() == alignment
                && owner.fieldRenderer.getVerticalPosition() == verticalAlign;
    }

    public void run() {
        owner.fieldRenderer.setAlignment(alignment, verticalAlign);
    }

    private final EditFieldDialog owner;
    private final Alignment alignment;
    private final VerticalAlign verticalAlign;
}
