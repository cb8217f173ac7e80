/*
 * A JFace action with the given label whose run asks the owning EditFieldDialog to choose a font.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

class DelegateAction extends Action {
	final EditFieldDialog owner;

	DelegateAction(EditFieldDialog owner, String text) {
		super(text);
		this.owner = owner;
	}

	public void run() {
		owner.chooseFont();
	}
}
