/*
 * When the account tree is disposed, releases the highlight colour that AccountTreePanel
 * allocated; the tree's own default foreground is not disposed.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class TreeDisposeListener implements DisposeListener {
	final AccountTreePanel panel;

	TreeDisposeListener(AccountTreePanel panel) {
		this.panel = panel;
	}

	public void widgetDisposed(DisposeEvent arg0) {
		panel.highlightForeground.dispose();
	}
}
