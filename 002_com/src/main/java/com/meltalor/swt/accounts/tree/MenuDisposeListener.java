/*
 * Disposes a JFace MenuManager when the widget this listener is attached to is disposed, which
 * ties the menu's resources to that widget's lifetime.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class MenuDisposeListener implements DisposeListener {
	final MenuManager menuManager;

	final ContactListPanel panel;

	MenuDisposeListener(ContactListPanel panel, MenuManager menuManager) {
		this.panel = panel;
		this.menuManager = menuManager;
	}

	public void widgetDisposed(DisposeEvent e) {
		menuManager.dispose();
	}
}
