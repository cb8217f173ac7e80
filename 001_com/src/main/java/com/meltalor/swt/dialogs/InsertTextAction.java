package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

/**
 * Menu action that inserts a variable into the field text at the caret, replacing any selection.
 */
class InsertTextAction extends Action {

    InsertTextAction(EditFieldDialog owner, String label, String text) {
        super(label);
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        owner.textField.insert(text);
    }

    private final EditFieldDialog owner;
    private final String text;
}
