/*
 * Checks whether an account is one of the accounts mapped to a role in the journal's mapping,
 * comparing by identity. It returns a Resolution with IS_LINKED_ACCOUNT and the first matching
 * role in key iteration order, or null when none matches.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Account;
import com.meltalor.account.AccountRule;
import com.meltalor.account.AccountFlag;

import java.util.Iterator;

class LinkedAccountCheck implements AccountRule {
	final AccountMapping2 journal;

	LinkedAccountCheck(AccountMapping2 journal) {
		this.journal = journal;
	}
	
	public Resolution check(final Account account) {
		for (final Iterator i = journal.mapping.keySet().iterator(); i.hasNext();) {
			final AccountRole key = (AccountRole) i.next();
			final Object mappedAccount = journal.mapping.get(key);
			if(account == mappedAccount) {
				return new Resolution(AccountRelation.IS_LINKED_ACCOUNT, key);
			}
		}
		return null;
	}
	
	public Resolution check(final Object entity) {
		return check((Account) entity);
	}
}
