package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.TransactionRegister;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.AccountRule;
import com.meltalor.account.AccountFlag;

import java.util.List;

/**
 * Reports the transactions that post to an account.
 */
class HasTransactionsCheck implements AccountRule {

	final TransactionRegister owner;

	HasTransactionsCheck(final TransactionRegister owner) {
		this.owner = owner;
	}

	/**
	 * Only Account2 instances are looked up. Other account types, and accounts with no
	 * transactions, give null. The resolution carries the matching transactions.
	 */
	public Pair check(final Account account) {
		if (account instanceof MoneyAccount) {
			final List transactions = this.owner
					.filterBy((MoneyAccount) account);
			if (!transactions.isEmpty()) {
				return new Pair(AccountFlag.HAS_TRANSACTIONS,
						transactions);
			}
		}
		return null;
	}

	@Override
	public Pair check(final Object o) {
		return this.check((Account) o);
	}
}
