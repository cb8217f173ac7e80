/*
 * A labelled JFace action whose run opens the EditFieldDialog's font chooser.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

class NamedAction extends Action {

    NamedAction(EditFieldDialog dialog, String text) {
        super(text);
        this.owner = dialog;
    }

    public void run() {
        this.owner.chooseFont();
    }

    private final EditFieldDialog owner;
}
