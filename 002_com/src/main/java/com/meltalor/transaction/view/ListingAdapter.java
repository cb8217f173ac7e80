package com.meltalor.transaction.view;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.balance.BalanceCalculator;
import com.meltalor.util.ListenerRegistry;

import java.util.List;

/**
 * Read-only view over a single ledger.
 */
public class ListingAdapter {

	private TransactionRegister ledger;

	public ListingAdapter(TransactionRegister ledger) {
		this.ledger = ledger;
	}

	public List listItems() {
		return ledger.getEntries();
	}

	/**
	 * The argument is an id looked up in the ledger, not a position in listItems.
	 */
	public DocumentBase getItem(int i) {
		return ledger.findById(i);
	}

	public List listNames() {
		return ledger.getSortedByDate();
	}

	public List listTags() {
		return ledger.getSortedByName();
	}

	/**
	 * Static lookup on Ledger, so it does not use this adapter's ledger.
	 */
	public static DocumentBase wrap(Object token) {
		return TransactionRegister.findFromToken(token);
	}

	public CalendarDate getRange() {
		return ledger.getBasis();
	}

	public ListenerRegistry getSettings() {
		return ledger.getEventLog();
	}

	/**
	 * Builds a new calculator over all ledger entries on every call. The group is passed both to
	 * the calculator and to calculate.
	 */
	public Amount evaluate(CalendarDate range, MoneyAccount group) {
		return new BalanceCalculator(ledger.getEntries(), group, true).balanceAt(range, group);
	}
}
