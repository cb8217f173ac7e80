/*
 * Exposes one Ledger for listings. Entries, sorted views, id lookups and the event log come
 * straight from the ledger, and evaluate computes an account's balance over all entries.
 */
package com.meltalor.transaction.view;

import calendar.core.model.CalendarDate;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger.calc.BalanceCalculator;
import com.meltalor.util.EventLog;

import java.util.List;

public class ListingAdapter {

	private Ledger ledger;

	public ListingAdapter(Ledger ledger) {
		this.ledger = ledger;
	}

	public List listItems() {
		return ledger.getEntries();
	}

	public LedgerEntity getItem(int i) {
		return ledger.findById(i);
	}

	public List listNames() {
		return ledger.getSortedByDate();
	}

	public List listTags() {
		return ledger.getSortedByName();
	}

	public static LedgerEntity wrap(Object token) {
		return Ledger.findFromToken(token);
	}

	public CalendarDate getRange() {
		return ledger.getBasis();
	}

	public EventLog getSettings() {
		return ledger.getEventLog();
	}

	public Money evaluate(CalendarDate range, Account2 group) {
		// Builds a fresh BalanceCalculator over every ledger entry on each call, passing the same
		// group to both the constructor and calculate.
		return new BalanceCalculator(ledger.getEntries(), group, true).calculate(range, group);
	}
}
