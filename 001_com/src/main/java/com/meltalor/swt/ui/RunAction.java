/*
 * Always-enabled action with the company icon; executing it hands this action to a new
 * ShowAccountDialogAction and opens that on the main window's display.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class RunAction extends Action2 {

	final MainWindow window;

	RunAction(final MainWindow window, final String text) {
		super(text);
		this.window = window;
	}

	@Override
	public void doExecute() {
		final ShowAccountDialogAction action = new ShowAccountDialogAction(this);
		action.open(window.getShell().getDisplay());
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.COMPANY;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
