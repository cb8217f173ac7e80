package com.meltalor.ledger2;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountCheck;
import com.meltalor.ledger.account.AccountRelation;

import java.util.List;

/**
 * Reports the transactions that post to an account.
 */
class HasTransactionsCheck implements AccountCheck {

	final Ledger owner;

	HasTransactionsCheck(final Ledger owner) {
		this.owner = owner;
	}

	/**
	 * Only Account2 instances are looked up. Other account types, and accounts with no
	 * transactions, give null. The resolution carries the matching transactions.
	 */
	public Resolution check(final Account account) {
		if (account instanceof Account2) {
			final List transactions = this.owner
					.filterBy((Account2) account);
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
