package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;
import com.meltalor.util.Session;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChangeTracker {
	
	/**
	 * ENTRY_KEY carries the entry in selection events. LIST_KEY is the key posted when a list is
	 * loaded.
	 */
	public static final Object ENTRY_KEY = new Object();
	public static final Object LIST_KEY = new Object();

	Map sortedByAccount;

	private final EventDispatcher dispatcher = new EventDispatcher();

	public ChangeTracker(AccountBook accountBook) {
		sortedByAccount = new HashMap();
		accountBook.getAccountEvents().addListener(new RemoveFromListener(this));
	}
	
	public Comparator getComparator(Account2 account) {
	  return sortedFor(account).getComparator();
	}

	public EventSource getDispatcher() {
		return dispatcher;
	}

	public b getBank(Account2 account, LedgerEntity entry) {
	  return sortedFor(account).getBank(entry);
	}
	
	/**
	 * Never returns null. An unknown account gets a new, stored SortedAllocations, so
	 * getComparator and getBank also create one.
	 */
	public SortedAllocations sortedFor(Account2 account) {
	  SortedAllocations sorted = (SortedAllocations) sortedByAccount.get(account);
		if (sorted == null) {
			sorted = new SortedAllocations();
			put(account, sorted);
		}
		return sorted;
	}
	
	public void setSelected(Account2 account, LedgerEntity entry, boolean selected) {
		// The selection event fires immediately through the dispatcher rather than through a
		// Session.
		sortedFor(account).setSelected(entry, selected);
		Map data = new HashMap();
		data.put(ENTRY_KEY, entry);
		dispatcher.fire(data);
	}
	
	/**
	 * @see SortedAllocations#load(List)
	 */
	public void loadEntries(Account2 account, List allocations, Session session) {
	  sortedFor(account).load(allocations);
	  // Unlike selection, the load event is posted through the session, with the list as its
	  // payload.
	  session.post(dispatcher, LIST_KEY, allocations);
	}
	
	public void put(Account2 account, SortedAllocations sorted) {
		// Replaces any SortedAllocations already held for the account.
		sortedByAccount.put(account, sorted);
	}
	
	/**
	 * Returns an unmodifiable view of the accounts which have sorted allocations.
	 */
	public Set getAccounts() {
		return Collections.unmodifiableSet(sortedByAccount.keySet());
	}
}
