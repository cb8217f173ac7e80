/*
 * Action whose execution asks the main window passed at construction to open its sample file.
 */
package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

class ActionBase extends Action2 {

	final MainWindow window;

	ActionBase(final MainWindow window, final String text) {
		super(text);
		this.window = window;
	}

	@Override
	protected void doExecute() {
		window.openSampleFile();
	}

}
