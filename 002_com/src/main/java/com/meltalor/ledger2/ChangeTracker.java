package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentBase;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ObservableMap;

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

	private final ListenerSet dispatcher = new ListenerSet();

	public ChangeTracker(com.meltalor.account.Ledger accountBook) {
		sortedByAccount = new HashMap();
		accountBook.getDeletedAccounts().addListener(new RemoveFromListener(this));
	}
	
	public Comparator getComparator(MoneyAccount account) {
	  return sortedFor(account).getComparator();
	}

	public ListenerRegistry getDispatcher() {
		return dispatcher;
	}

	public CalendarDate getSortedDate(MoneyAccount account, DocumentBase entry) {
	  return sortedFor(account).getSortedDate(entry);
	}
	
	/**
	 * Never returns null. An unknown account gets a new, stored SortedAllocations, so
	 * getComparator and getSortedDate also create one.
	 */
	public SortedAllocations sortedFor(MoneyAccount account) {
	  SortedAllocations sorted = (SortedAllocations) sortedByAccount.get(account);
		if (sorted == null) {
			sorted = new SortedAllocations();
			put(account, sorted);
		}
		return sorted;
	}
	
	public void setSelected(MoneyAccount account, DocumentBase entry, boolean selected) {
		// The selection event fires immediately through the dispatcher rather than through a
		// ObservableMap.
		sortedFor(account).setSelected(entry, selected);
		Map data = new HashMap();
		data.put(ENTRY_KEY, entry);
		dispatcher.fire(data);
	}
	
	/**
	 * @see SortedAllocations#load(List)
	 */
	public void loadEntries(MoneyAccount account, List allocations, ObservableMap session) {
	  sortedFor(account).load(allocations);
	  // Unlike selection, the load event is posted through the session, with the list as its
	  // payload.
	  session.record(dispatcher, LIST_KEY, allocations);
	}
	
	public void put(MoneyAccount account, SortedAllocations sorted) {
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
