/*
 * Immutable triple of VAT amount, invoice total and balance, each taken from PaidItem methods.
 * plus and plusInvoice return new instances, so callers must keep the result.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.PaidItem;

public class Totals {
	
	public final Amount vatAmount;
	public final Amount invoiceTotal;
	public final Amount balance;

	/**
	 * The starting point for a sum, with all three figures zero.
	 */
	public Totals() {
		this.vatAmount = Amount.ZERO;
		this.invoiceTotal = Amount.ZERO;
		this.balance = Amount.ZERO;
	}
	
	private Totals(final Amount vatAmount, final Amount invoiceTotal, final Amount balance) {
		this.vatAmount = vatAmount;
		this.invoiceTotal = invoiceTotal;
		this.balance = balance;
	}

	/**
	 * The balance comes from computeTotal rather than from the other two figures.
	 */
	public Totals(final PaidItem invoice) {
		this.vatAmount = invoice.sumCredits();
		this.invoiceTotal = invoice.netTotal2();
		this.balance = invoice.computeTotal();
	}

	public Totals plusInvoice(final PaidItem invoice) {
		// Example: zero totals plus an invoice giving 20, 120 and 120 yields a Totals of 20, 120
		// and 120.
		return this.plus(new Totals(invoice));
	}

	public Totals plus(final Totals that) {
		return new Totals(
			this.vatAmount.add(that.vatAmount), 
			this.invoiceTotal.add(that.invoiceTotal), 
			this.balance.add(that.balance)
		);
	}

}
