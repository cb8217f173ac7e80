package com.meltalor.ledger;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerFacade;

import java.util.List;

/**
 * When run, stores the given entries as the account's new reconciliation order and reloads the list.
 */
class ReloadTask implements Runnable {
	final ReorderableList owner;
	final LedgerFacade view;
	final MoneyAccount account;
	final List entries;

	ReloadTask(ReorderableList owner, LedgerFacade view, MoneyAccount account, List entries) {
		this.owner = owner;
		this.view = view;
		this.account = account;
		this.entries = entries;
	}

	public void run() {
		view.startBatch(account, entries);
		// The list ignores order changes while it shows the reconcile order, so it reloads here.
		owner.apply(owner.getRowFilter(), owner.getSelectedItem());
	}
}
