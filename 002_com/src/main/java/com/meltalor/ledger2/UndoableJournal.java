/*
 * Closes profit-and-loss accounts at a date: buildYearEndEntry gathers each such account's balance
 * and builds an entry negating it against the retained earnings account. post adds that entry to
 * the Ledger and moves its basis to the date. Each post pushes the prior basis and the entry onto
 * an undo stack, and undo pops the latest record, restores that basis and removes the entry.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UndoableJournal {
	private final com.meltalor.account.Ledger chart;
	private final Ledger poster;
	private final AccountMapping2 accountMap;
	private final List undoStack;
	
	public UndoableJournal(AccountBook chart, Ledger poster,
							AccountMapping2 accountMap) {
		this(chart, poster, accountMap, new ArrayList());
	}
	
	public UndoableJournal(AccountBook chart, Ledger poster,
							AccountMapping2 accountMap,
							List undoStack) {
		this.chart = chart;
		this.poster = poster;
		this.accountMap = accountMap;
		// The given list is copied, so the caller's list and this journal's stack do not share
		// changes.
		this.undoStack = new ArrayList(undoStack);
	}
	
	public void post(b date, Session status) {
		JournalEntry entry = buildYearEndEntry(date);
		postWithEntry(date, entry, status);
	}

	public void postWithEntry(b date,
			JournalEntry entry, Session status) {
		if(entry != null) {
			poster.add(entry, status);
		}
		// The basis is read before setBasis, so the record holds the value undo must restore; a
		// null entry is still recorded.
		undoStack.add(new TaxedValue(poster.getBasis(), entry));
		poster.setBasis(date, status);		
	}

	public JournalEntry buildYearEndEntry(b date) {
		Map balances = buildBalances(date);
		List postings = new ArrayList();
		for(final Iterator i = balances.entrySet().iterator(); i.hasNext();) {
			final Map.Entry entry = (Map.Entry) i.next();
			final MoneyAccount account = (MoneyAccount) entry.getKey();
			Amount amount = (Amount) entry.getValue();
			if(!amount.isZero()) {
				// Negating clears the balance; for example, an account at 150 gets a posting of
				// -150. Zero balances are skipped.
				postings.add(new AccountPosting(account, amount.negate()));
			}
		}
		JournalEntry entry = null;
		// With no non-zero balances, no entry is built and null is returned.
		if(!postings.isEmpty()) {
			entry = new JournalEntry(poster.allocateId(), date.a(-1),
									postings, "EOY", 
									(MoneyAccount) accountMap.getMapping().get(
											AccountRole.RETAINED_EARNINGS_ACCOUNT));
		}
		return entry;
	}

	private Map buildBalances(b date) {
		Map balances = new HashMap();
		for(final Iterator i = chart.copyAccounts().iterator(); i.hasNext();) {
			final Account account = (Account) i.next();
			if(account.isHeading() && account.getClassification().isProfitAndLoss()) {
				// Starts from each heading profit-and-loss account's debit total, then adds the
				// amounts posted in entries returned by getEntriesBetweenBasis.
				balances.put(account, account.getDebitTotal());
			}
		}
		for(final Iterator i = poster.getEntriesBetweenBasis(date).iterator()
								; i.hasNext();) {
			final LedgerEntity entity = (LedgerEntity) i.next();
			for(final Iterator j = entity.getPostings().iterator(); j.hasNext();) {
				AccountPosting posting = (AccountPosting) j.next();
				final MoneyAccount account = posting.getAccount();
				if(account.getClassification().isProfitAndLoss()) {
					Amount newBalance = ((Amount) balances.get(account)).add(
													posting.getAmount());
					balances.put(account, newBalance);
				}
			}
		}
		return balances;
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}
	
	public b peekUndoEntry() {
		requireUndoable();
		return ((TaxedValue) undoStack.get(undoStack.size() - 1)).value;
	}
	
	/**
	 * Restores the previous basis date and removes the year-end entry
	 * of the last posting, if there was one.
	 */
	public JournalEntry undo(Session status, boolean searchForId) {
		requireUndoable();
		// Each record's value field holds the earlier basis and its taxRate field the posted
		// entry, which may be null.
		TaxedValue entry = ((TaxedValue) undoStack.remove(undoStack.size() - 1));
		poster.setBasis(entry.value, status);
		if(entry.taxRate != null) {
			poster.remove(entry.taxRate, status, searchForId);
		}
		return entry.taxRate;
	}

	private void requireUndoable() {
		if(!canUndo()) {
			throw new IllegalArgumentException();
		}
	}

	public List getUndoStack() {
		// Read-only view of the live stack, so later posts and undos show through it.
		return Collections.unmodifiableList(undoStack);
	}

	/*
	 * The default year-end date.
	 */
	public static b yearEndDate(b today) {
		return today.b_6(12).a(-1);
	}
}
