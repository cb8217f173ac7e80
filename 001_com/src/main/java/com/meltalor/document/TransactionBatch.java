/*
 * Wraps a TransactionRegister and forwards lookups, sorted views, the financial year start and
 * listeners to it unchanged; its only computed result is an account balance.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.balance.BalanceCalculator;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.util.ListenerRegistry;

import java.util.List;

public class TransactionBatch {
	private TransactionRegister registry;

	public TransactionBatch(TransactionRegister invoices) {
		this.registry = invoices;
	}

	public List getItems() {
		return registry.getItems();
	}
	
	public DocumentBase findById(int reference) {
		return registry.findById(reference);
	}

	public List sortedByDate() {
		return registry.sortedByDate();
	}

	public List sortedByAmount() {
		return registry.sortedByAmount();
	}

	public static DocumentBase toLine(Object invoice) {
		return TransactionRegister.fromContext(invoice);
	}

	public CalendarDate getFinancialYearStart() {
		return registry.getFinancialYearStart();
	}

	public ListenerRegistry getListeners() {
		return registry.getListeners();
	}

	public Amount amountFor(CalendarDate day, MoneyAccount account) {
		// Builds a new BalanceCalculator from every register item and the financial year start on
		// each call, so nothing is cached between days.
		return new BalanceCalculator(registry.getItems(), account, true, registry.getFinancialYearStart()).balanceAt(day, account);
	}

}
