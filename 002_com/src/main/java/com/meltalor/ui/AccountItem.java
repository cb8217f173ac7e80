/*
 * Wraps a ledger Account as a tree node that keeps child items, sorts them by account name only
 * when they are read, and takes its display text, type label and leaf status from the wrapped
 * account.
 */
package com.meltalor.ui;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountItem implements Comparable
{
	private Account account;
	/**
	 * Raw list of child items. getChildren sorts it in place through compareTo, so every element
	 * must be an AccountItem.
	 */
	private List children = new ArrayList();

	/**
	 * addChild clears this so the next getChildren call re-sorts; two reads with no addition
	 * between them sort only once.
	 */
	boolean sorted = false;

	public AccountItem(Account account)
	{
		this.account = account;
	}

	public void addChild(AccountItem child)
	{
		children.add(child);
		sorted = false;
	}

	public int compareByName(AccountItem other)
	{
		return account.getName().compareTo(other.account.getName());
	}

	public List getChildren()
	{
		if (! sorted) {
			Collections.sort(children);
			sorted = true;
		}

		return Collections.unmodifiableList(children);
	}

	public AccountType getType()
	{
		return account.getType();
	}

	@Override
	public String toString()
	{
		return "AccountItem: " + account.toString();
	}

	@Override
	public boolean equals(Object other)
	{
		if (other instanceof AccountItem) {
			final AccountItem otherItem = (AccountItem) other;

			// Equality is identity of the wrapped account, which agrees with hashCode because the
			// same Account object always gives the same hash.
			return account == otherItem.account;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return account.hashCode();
	}

	public String getName()
	{
		return account.getName();
	}

	public Account getAccount()
	{
		return account;
	}

	public boolean isLeaf()
	{
		return ! (account instanceof Account2);
	}

	public String getDisplayText()
	{
		return MoneyDateFormats.formatMoney(account.getBalance(), account.getType().isCreditNormal());
	}

	public String getTypeLabel()
	{
		String label = account.getType().getName();

		if (! (account instanceof Account2)) {
			label += " Group";
		}

		return label;
	}

	public int compareTo(Object other)
	{
		return compareByName((AccountItem) other);
	}
}
