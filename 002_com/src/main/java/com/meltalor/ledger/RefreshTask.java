package com.meltalor.ledger;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;

/**
 * When run, toggles the entry's cleared state in the account's reconciliation.
 */
class RefreshTask implements Runnable {
	final ReorderableList owner;
	final MoneyAccount account;
	final DocumentBase entry;

	RefreshTask(ReorderableList owner, MoneyAccount account, DocumentBase entry) {
		this.owner = owner;
		this.account = account;
		this.entry = entry;
	}

	public void run() {
		owner.getBook().getAttachments().startTransfer(account, entry);
		// The list ignores order changes while it shows the reconcile order, so it reloads here.
		owner.apply(owner.getRowFilter(), owner.getSelectedItem());
	}
}
