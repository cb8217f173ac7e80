package com.meltalor.ledger2;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an amount posted to an account in a journal.
 */
public final class AccountPosting {
	private final Account2 account;
	private final Money amount;

	/**
	 * Null accounts and amounts are rejected, and so are zero amounts. Callers must drop zero
	 * balances first.
	 */
	public AccountPosting(final Account2 account,
							final Money amount) {
		if(amount == null) {
			throw new IllegalArgumentException();
		}
		if(account == null) {
			throw new IllegalArgumentException("Account cannot be null");
		}
		if(amount.isZero()) {
			throw new IllegalArgumentException("Amount cannot be zero");
		}
		this.account = account;
		this.amount = amount;
	}

	public Money getAmount() {
		return amount;
	}

	public Account2 getAccount() {
		return account;
	}

	public static void requireBalanced(final List postings) {
		if(!isBalanced(postings)) {
			throw new IllegalArgumentException("Unbalanced: "
					+ sumPostings(postings));
		}
	}

	/**
	 * Balanced means the amounts sum to zero. An empty list is balanced.
	 */
	public static boolean isBalanced(final List postings) {
		return sumPostings(postings).compareTo(Money.ZERO) == 0;
	}

	public static Money sumPostings(final List postings) {
		Money balance = Money.ZERO;
		for(final Iterator i = postings.iterator(); i.hasNext();) {
			final AccountPosting post = (AccountPosting) i.next();
			balance = balance.add(post.getAmount());
		}
		return balance;
	}
	
	public boolean equals(Object other) {
		if(other instanceof AccountPosting) {
			AccountPosting that = (AccountPosting) other;
			// Accounts match by identity, so a distinct but equal Account2 instance does not
			// match.
			return account == that.account
								&& amount.equals(that.amount);
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return amount.hashCode() + 17 * account.hashCode(); 
	}
	
	public String toString() {
		return "[Acct: " + getAccount() + ", amount: " + 
				getAmount() + "]";
	}
}
