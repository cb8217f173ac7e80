/*
 * Shell listener that writes the shell's bounds to preferences under its key through WindowLayouts
 * on every move event and every resize event, so the saved layout follows each change to the
 * window.
 */
package com.meltalor.swt.ui;

import java.util.prefs.Preferences;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Shell;

class WindowPrefsListener implements ControlListener {

	final Shell shell;
	final String key;
	final Preferences preferences;

	WindowPrefsListener(final Shell shell, final String key, final Preferences preferences) {
		this.shell = shell;
		this.key = key;
		this.preferences = preferences;
	}

	@Override
	public void controlMoved(final ControlEvent e) {
		WindowLayouts.saveBounds(shell, key, preferences, true);
	}

	@Override
	public void controlResized(final ControlEvent e) {
		WindowLayouts.saveBounds(shell, key, preferences, true);
	}

}
