/*
 * Keeps the account model's selection in step with the tree. On selection it passes the account of
 * the first selected item, or null when nothing is selected, and a default selection asks the
 * panel to edit.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionListener2 implements SelectionListener {
	final AccountTreePanel panel;

	TreeSelectionListener2(AccountTreePanel panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent event) {
		TreeItem[] selection = panel.tree.getSelection();
		TreeItem item = selection.length == 0 ? null : selection[0];
		panel.accounts.setSelected(item == null ? null : panel.getAccount(item));
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
		panel.editSelected();
	}
}
