/*
 * Field strategy for adding an account: fill creates a group in the ledger store and fires the
 * result to the given listeners.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.document.LedgerStore;
import com.meltalor.util.ListenerSet;

class NewAccountCreator extends FieldStrategy
{
	@Override
	String getName(){
		return "New Account";
	}

	@Override
	String getLabel(){
		return "New Account";
	}

	@Override
	void fill(LedgerStore store, Classification newClass, String newAcc, Account parent, Amount balance, String ban, ListenerSet listeners){
		listeners.fire(store.createGroup(newAcc, parent, balance, ban));
	}

	@Override
	public boolean isApplicable(){
		return true;
	}

	@Override
	public boolean matches(LedgerStore store, String context){
		return store.findAccountByName(context, null) != null;
	}
}
