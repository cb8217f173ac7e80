/*
 * Pushes the name field's text into the NameDialog model on every change, so the model follows
 * each keystroke.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener3 implements ModifyListener {
    TextChangeListener3(NameDialog owner) {
	this.owner = owner;
    }

    public void modifyText(ModifyEvent arg0) {
	owner.model.setName(
		owner.nameText.getText());
    }

    private final NameDialog owner;
}
