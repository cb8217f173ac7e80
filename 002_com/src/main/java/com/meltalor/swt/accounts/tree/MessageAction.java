package com.meltalor.swt.accounts.tree;

import com.meltalor.Messages;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.actions.BaseAction;

/**
 * Action that shows the text from Messages.getMessage() in a message box over the page's shell.
 */
class MessageAction extends BaseAction {
	final HomeView page;

	MessageAction(HomeView page, String text) {
		super(text);
		this.page = page;
	}

	@Override
	protected void execute() {
		// The page's control must still exist when this runs, since its shell parents the message
		// box.
		IconLoader.showMessage(page.getControl().getShell(), Messages.getMessage());
	}
}
