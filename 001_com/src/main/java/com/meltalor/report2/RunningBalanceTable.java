/*
 * Collects rows that pair each entry with a running balance from a start date. addInvoice and
 * addInvoicePayment both feed addRow, which adds every amount to balance. Entries dated before
 * start only build up opening and add no row. Each row's balance includes every entry added before
 * it, whatever that entry's date.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.List;

class RunningBalanceTable {
	
	Amount balance = Amount.ZERO;
	Amount opening = Amount.ZERO;
	List rows = new ArrayList();
	final CalendarDate start;

	RunningBalanceTable(CalendarDate start) {
		this.start = start;
	}

	public void addInvoice(final PaidItem invoice, final ContactType type) {
		this.addRow(
			invoice.getDate(), 
			invoice.getDescription(), 
			invoice.getNumber(), 
			invoice.netTotal2(), 
			new RowSource(invoice),
			type
		);
	}
	
	public void addInvoicePayment(final Bill bill, final ContactType type) {
		this.addRow(
			bill.getDate(), 
			bill.getDescription(), 
			bill.getNumber(), 
			bill.getTotal(), 
			new RowSource(bill),
			type
		);
	}

	/**
	 * Example: an amount of 100 dated before start and then 50 after it give opening 100 and one
	 * row showing 50 with balance 150.
	 */
	private void addRow(final CalendarDate date, final String description, final String id, final Amount amount, final RowSource source, final ContactType type) {
		final ReportRow row = new ReportRow();
		row.type = RowStyle.NORMAL;
		this.balance = this.balance.add(amount);
		// Entries before the period count towards the opening balance but get no row.
		if (date.isBefore(start)) {
			opening = opening.add(amount);
			return;
		}
		// Both the amount and the balance are negated for any contact type that is not a supplier.
		final String amountStr = 
			Formats.formatMoney(amount, type.supplier == false);
		final String balanceStr = 
			Formats.formatMoney(this.balance, type.supplier == false);
		row.setCells(new String[] {
			"", 
			Formats.formatDate(date), 
			description, 
			id, 
			amountStr, 
			balanceStr
		});
		row.source = source;
		this.rows.add(row);
	}
}
