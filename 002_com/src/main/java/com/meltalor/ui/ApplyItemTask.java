/*
 * A Runnable holding an account and the AccountListService that deletes it; each run calls
 * deleteAccount for that account on whichever thread invokes it.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.transaction.view.AccountListService;

class ApplyItemTask implements Runnable {

	final AccountListService factory;
	final Account item;
	final AccountListView view;

	ApplyItemTask(AccountListView view, AccountListService factory, Account item) {
		this.view = view;
		this.factory = factory;
		this.item = item;
	}

	public void run() {
		factory.deleteAccount(item);
	}
}
