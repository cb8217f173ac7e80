/*
 * Field strategy for a new account group. fill ignores the classification and opening balance,
 * creates a leaf under the parent from the id and description, and fires the result to the created
 * listeners. The strategy reports itself as not applicable, and matches a name when the ledger
 * already holds an account by that name.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.document.LedgerStore;
import com.meltalor.util.ListenerSet;

class NewAccountGroupAction extends FieldStrategy {

	@Override
	String getName() {
		return "New Account Group";
	}

	@Override
	String getLabel() {
		return "New Account Group";
	}

	@Override
	void fill(LedgerStore ledger, Classification classification,
			String id2, Account parent, Amount openingBalance,
			String description2, ListenerSet created) {
		created.fire(ledger.createLeaf(id2, parent, description2));
	}

	@Override
	public boolean isApplicable() {
		return false;
	}

	@Override
	public boolean matches(LedgerStore ledger, String name) {
		return ledger.findAccountByName(name, null) != null;
	}
}
