/*
 * On selection, shows the splash screen and disables the button so it cannot be pressed again.
 */
package com.meltalor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ButtonDisableAdapter extends SelectionAdapter {
	final Button button;

	ButtonDisableAdapter(Button button) {
		this.button = button;
	}

	public void widgetSelected(SelectionEvent event) {
		Main.showSplash();
		this.button.setEnabled(false);
	}
}
