/*
 * Lets the Delete key delete the selected account through the panel, which first checks that the
 * action is available; all other keys are ignored.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TreeKeyListener extends KeyAdapter {

	final AccountTreePanel panel;

	TreeKeyListener(AccountTreePanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		switch (e.keyCode) {
		case SWT.DEL: {
			panel.deleteSelected();
			break;
		}
		}
	}
}
