package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.DefaultAccount;

import com.meltalor.account.Account;
import com.meltalor.account.AccountRule;
import com.meltalor.account.AccountFlag;

import java.util.Iterator;

class LinkedAccountCheck implements AccountRule {
	final AccountMappings journal;

	LinkedAccountCheck(AccountMappings journal) {
		this.journal = journal;
	}
	
	/**
	 * Returns the first role whose mapped account is this exact instance, or null when the account
	 * is linked to no role.
	 */
	public Pair check(final Account account) {
		for (final Iterator i = journal.mapping.keySet().iterator(); i.hasNext();) {
			final DefaultAccount key = (DefaultAccount) i.next();
			final Object mappedAccount = journal.mapping.get(key);
			if(account == mappedAccount) {
				return new Pair(AccountFlag.IS_LINKED_ACCOUNT, key);
			}
		}
		return null;
	}
	
	/**
	 * Any entity that is not an Account makes this throw ClassCastException.
	 */
	public Pair check(final Object entity) {
		return check((Account) entity);
	}
}
