/*
 * Action that shows or hides details according to the toggle.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.actions.BaseAction;

class ToggleTask extends BaseAction {

	final MainController owner;

	ToggleTask(MainController owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override protected void execute() {
		// Reads the toggle state each time it runs, not when it is built.
		if(owner.detailsToggle.isOn()) owner.showDetails();
		else owner.hideDetails();
	}

}
