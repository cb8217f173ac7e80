/*
 * Pairs one account with a non-zero amount for a journal, and gives static checks that a list of
 * such postings sums to zero. The constructor rejects a null or zero amount and a null account, so
 * every posting holds both. sumPostings adds amounts starting from Amount.ZERO, isBalanced
 * compares that sum with zero, and requireBalanced throws with the sum in its message.
 */
package com.meltalor.ledger2;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an amount posted to an account in a journal.
 */
public final class AccountPosting {
	private final MoneyAccount account;
	private final Amount amount;

	public AccountPosting(final MoneyAccount account,
							final Amount amount) {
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

	public Amount getAmount() {
		return amount;
	}

	public MoneyAccount getAccount() {
		return account;
	}

	/**
	 * Throws IllegalArgumentException when the postings don't cancel out; for example, +50 and -30
	 * leave a sum of 20, which is appended to the message.
	 */
	public static void requireBalanced(final List postings) {
		if(!isBalanced(postings)) {
			throw new IllegalArgumentException("Unbalanced: "
					+ sumPostings(postings));
		}
	}

	public static boolean isBalanced(final List postings) {
		return sumPostings(postings).compareTo(Amount.ZERO) == 0;
	}

	public static Amount sumPostings(final List postings) {
		Amount balance = Amount.ZERO;
		// Elements are cast, so a non-AccountPosting in the list throws ClassCastException. An
		// empty list sums to ZERO and so counts as balanced.
		for(final Iterator i = postings.iterator(); i.hasNext();) {
			final AccountPosting post = (AccountPosting) i.next();
			balance = balance.add(post.getAmount());
		}
		return balance;
	}
	
	public boolean equals(Object other) {
		if(other instanceof AccountPosting) {
			AccountPosting that = (AccountPosting) other;
			// Accounts compare by identity and amounts by equals, and hashCode uses the same two
			// fields.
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
