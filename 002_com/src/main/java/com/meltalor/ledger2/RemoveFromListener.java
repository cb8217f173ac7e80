/*
 * On each event, casts the object to Account and removes it from the owner's sortedByAccount when
 * it is a MoneyAccount. Other accounts are ignored.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.Listener2;

class RemoveFromListener implements Listener2 {

	final ChangeTracker owner;

	RemoveFromListener(final ChangeTracker owner) {
		this.owner = owner;
	}

	public void remove(final Account account) {
		if (account instanceof MoneyAccount) {
			this.owner.sortedByAccount.remove(account);
		}
	}

	@Override
	public void onEvent(final Object evt) {
		this.remove((Account) evt);
	}
}
