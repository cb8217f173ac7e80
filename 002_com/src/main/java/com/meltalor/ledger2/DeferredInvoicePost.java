/*
 * Captures every argument of a CreditNoteLine.setValues call when built and replays them when run
 * is called, so the update can be passed where a Runnable is expected and applied later. The owner
 * is stored, but run does not use it.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.Job;


import com.meltalor.invoicing.PaidItem;
import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;

import java.util.List;

public class DeferredInvoicePost implements Runnable {
	final CreditNoteLine target;
	final Contact2 account;
	final String reference;
	final CalendarDate basis;
	final String description;
	final Job job;
	final MoneyAccount amount;
	final List lines;
	final PaidItem invoice;
	final TransactionManager owner;

	public DeferredInvoicePost(TransactionManager owner, CreditNoteLine target,
			Contact2 account, String reference, CalendarDate basis, String description,
			Job job, MoneyAccount amount, List lines, PaidItem invoice) {
		this.owner = owner;
		this.target = target;
		this.account = account;
		this.reference = reference;
		this.basis = basis;
		this.description = description;
		this.job = job;
		this.amount = amount;
		this.lines = lines;
		this.invoice = invoice;
	}

	/**
	 * Passes the fields in the order they were captured; nothing is checked, so null values reach
	 * setValues unchanged.
	 */
	public void run() {
		target.setValues(account, reference, basis, description, job, amount, lines,
				invoice);
	}
}
