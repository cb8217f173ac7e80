/*
 * Despite its name, works on the contact panel's table. Each selection change copies the selected
 * row indices into the model, and a default selection runs the edit action from ContactMenu only
 * when it reports itself available.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ActionKey;
import com.meltalor.actions.Action2;
import com.meltalor.reports.ContactMenu;
import com.meltalor.util.IntArrays;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class TreeSelectionHandler implements SelectionListener {
	final ContactMenu actions;

	final ContactListPanel panel;

	TreeSelectionHandler(ContactListPanel panel, ContactMenu actions) {
		this.panel = panel;
		this.actions = actions;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.model.setSelectedIndexes(panel.table.getSelectionIndices());
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		Action2 action = (Action2) actions.getActions().get(ActionKey.EDIT);
		if (!action.isAvailable())
			return;
		else
			action.run();
	}
}
