package com.meltalor.swt.accounts.tree;

import com.meltalor.AppUrls;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.actions.Action2;

/**
 * Action that opens the help index in the web browser, over the page's shell.
 */
class MessageAction extends Action2 {
	final HomeView page;

	MessageAction(HomeView page, String text) {
		super(text);
		this.page = page;
	}

	@Override
	protected void doExecute() {
		// The page's control must still exist when this runs, since its shell parents the message
		// box.
		WidgetUtils.openUrlInBrowser(page.getControl().getShell(), AppUrls.getHelpIndexUrl());
	}
}
