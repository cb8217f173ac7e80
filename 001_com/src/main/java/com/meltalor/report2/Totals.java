package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.PaidItem;

/**
 * Immutable: plus and plusInvoice always return a new instance.
 */
public class Totals {
	
	public final Amount netTotal;
	public final Amount vatTotal;
	public final Amount grossTotal;

	public Totals() {
		this.netTotal = Amount.ZERO;
		this.vatTotal = Amount.ZERO;
		this.grossTotal = Amount.ZERO;
	}
	
	private Totals(final Amount netTotal, final Amount vatTotal, final Amount grossTotal) {
		this.netTotal = netTotal;
		this.vatTotal = vatTotal;
		this.grossTotal = grossTotal;
	}

	/**
	 * Gross comes from computeTotal rather than from adding net and VAT.
	 */
	public Totals(final PaidItem invoice) {
		this.netTotal = invoice.sumCredits();
		this.vatTotal = invoice.netTotal2();
		this.grossTotal = invoice.computeTotal();
	}

	public Totals plusInvoice(final PaidItem invoice) {
		return this.plus(new Totals(invoice));
	}

	/**
	 * Example: (10, 2, 12) plus (5, 1, 6) gives (15, 3, 18).
	 */
	public Totals plus(final Totals that) {
		return new Totals(
			this.netTotal.add(that.netTotal), 
			this.vatTotal.add(that.vatTotal), 
			this.grossTotal.add(that.grossTotal)
		);
	}

}
