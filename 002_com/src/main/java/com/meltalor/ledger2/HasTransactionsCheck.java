/*
 * Objects to an account when the ledger lists transactions for it. For a MoneyAccount with a
 * non-empty filterBy result, it returns a HAS_TRANSACTIONS resolution carrying that list, and null
 * in every other case.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.AccountRule;
import com.meltalor.account.AccountFlag;

import java.util.List;

/**
 * Reports the transactions that post to an account.
 */
class HasTransactionsCheck implements AccountRule {

	final Ledger owner;

	HasTransactionsCheck(final Ledger owner) {
		this.owner = owner;
	}

	public Resolution check(final Account account) {
		if (account instanceof MoneyAccount) {
			final List transactions = this.owner
					.filterBy((MoneyAccount) account);
			if (!transactions.isEmpty()) {
				return new Resolution(AccountRelation.HAS_TRANSACTIONS,
						transactions);
			}
		}
		return null;
	}

	@Override
	public Resolution check(final Object o) {
		return this.check((Account) o);
	}
}
