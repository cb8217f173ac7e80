package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;

import java.util.List;

/**
 * Holds the post arguments so the call can run later as a Runnable, with target and arguments
 * fixed at construction.
 */
class DeferredInvoicePost implements Runnable {
	final CreditNoteLine target;
	final Contact2 account;
	final String reference;
	final b basis;
	final String description;
	final Job job;
	final Account2 amount;
	final List lines;
	final Contact invoice;
	final LedgerService owner;

	DeferredInvoicePost(LedgerService owner, CreditNoteLine target,
			Contact2 account, String reference, b basis, String description,
			Job job, Account2 amount, List lines, Contact invoice) {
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

	public void run() {
		target.post(account, reference, basis, description, job, amount, lines,
				invoice);
	}
}
