/*
 * Listener that, on each event, hooks an ItemEventAdapter onto the ledger for that event's context
 * and notifies the account tree's listeners.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.util.Listener2;

class ScheduleListener implements Listener2 {

	final AccountTreeModel view;

	ScheduleListener(AccountTreeModel view) {
		this.view = view;
	}

	public void onEvent(Object context) {
		Ledger.addListener(context, new ItemEventAdapter(this));
		view.listeners.fireEmpty();
	}

	// Selects the tree item of the given account
	void selectAccount(Account account) {
		// Finds the classification's parent item first, then the account's item beneath it.
		Classification classification = account.getClassification();
		AccountItem parent = view.getItem(classification);
		view.setSelected(view.findItem(parent, account));
	}
}
