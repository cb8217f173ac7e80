/*
 * Derives totals from a PaidItem's line items, asking the item for its state anew on every
 * calculation. The raw total is the debits minus the CIS labour line totals. The balance is the
 * sum of non-description lines that need CIS. When that sum is zero, the balance is instead a
 * rounded amount worked out per labour line and snapped to the raw total or to a line amount
 * within the tolerance InvoiceLine.DEFAULT_CIS_RATE.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;


import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Amount;

import java.math.BigDecimal;
import java.util.Iterator;

public class TotalsCalculator {

	private final PaidItem source;

	public TotalsCalculator(final PaidItem source) {
		this.source = source;
	}

	public Amount getTotal() {
		return TotalsCalculator.sumTaxable(this.getDraft());
	}

	public static Amount sumTaxable(final DocumentData draft) {
		Amount total = Amount.ZERO;
		for (final Iterator i = draft.lines.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.isCisLabour()) {
				total = total.add(item.getLineTotal());
			}
		}
		return total;
	}

	private DocumentData getDraft() {
		return this.source.copyState();
	}

	/**
	 * May return null, because getRounded does so when a rate cannot be parsed or the result
	 * exceeds the limit.
	 */
	public Amount getBalance() {
		Amount balance = this.sumOutstanding();
		if (balance.isZero()) {
			balance = this.getRounded();
		}
		return balance;
	}

	private Amount sumOutstanding() {
		Amount total = Amount.ZERO;
		for (final Iterator i = this.getDraft().lines.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.needsCis() && !item.isDescriptionOnly()) {
				total = total.add(item.getLineTotal());
			}
		}
		return total;
	}

	public Amount getRounded() {
		Amount total = Amount.ZERO;
		for (final Iterator i = this.getDraft().lines.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.isCisLabour()) {
				// Each labour line contributes its negated total times its rate, rounded half-even
				// to two places. With a total of 10.05 and a rate of 0.5 that is -5.025, which
				// rounds to -5.02. A null rate ends the whole calculation with null.
				final BigDecimal decimal = item.parseCisRate();
				if (decimal == null) {
					return null;
				} else {
					final Amount original = item.getLineTotal();
					final Amount negated = original.negate();
					final Amount multiplied = negated.multiply(decimal).setScale(2,
							BigDecimal.ROUND_HALF_EVEN);
					final Amount adjusted = this.nearestLineAmount(multiplied);
					total = total.add(adjusted);
				}
			}
		}
		// A result whose magnitude is above the raw total's magnitude plus the tolerance is
		// rejected with null.
		if (this.exceedsLimit(total)) {
			return null;
		} else {
			return total;
		}
	}

	private boolean exceedsLimit(final Amount total) {
		final BigDecimal allowed = this.getRawTotal().absValue().add(
				InvoiceLine.DEFAULT_CIS_RATE);
		final int result = total.absValue().compareTo(allowed);
		return result > 0;
	}

	/**
	 * Replaces the amount by the raw total or by a line amount when it lies
	 * within the rounding tolerance of it.
	 */
	private Amount nearestLineAmount(final Amount total) {
		// Tries, in order, the raw total, then a line total equal to the amount, then the first
		// line total within the tolerance, and otherwise keeps the amount. The tolerance bound is
		// inclusive.
		final Amount actualTotal = this.getRawTotal();
		if (this.withinTolerance(actualTotal, total)) {
			return actualTotal;
		}
		/*
		 * Check for exact match.
		 */
		for (final Iterator i = this.getDraft().lines.iterator(); i
				.hasNext();) {
			final InvoiceLine transaction = (InvoiceLine) i.next();
			final Amount lineAmount = transaction.getLineTotal();
			if (lineAmount != null && lineAmount.equals(total)) {
				return lineAmount;
			}
		}
		/*
		 * Otherwise take the first line amount within tolerance.
		 */
		for (final Iterator i = this.getDraft().lines.iterator(); i
				.hasNext();) {
			final InvoiceLine transaction = (InvoiceLine) i.next();
			final Amount lineAmount = transaction.getLineTotal();
			if (lineAmount != null
					&& this.withinTolerance(lineAmount, total)) {
				return lineAmount;
			}
		}
		return total;
	}

	private boolean withinTolerance(final Amount amount1, final Amount amount2) {
		final Amount difference = amount1.subtract(amount2);
		final BigDecimal value = difference.absValue();
		return value.compareTo(InvoiceLine.DEFAULT_CIS_RATE) <= 0;
	}

	public Amount getRawTotal() {
		return TotalsCalculator.sumGross(this.source.copyState());
	}

	public static Amount sumGross(final DocumentData draft) {
		return PaidItem.sumDebits(draft.lines).subtract(
				TotalsCalculator.sumTaxable(draft));
	}
}
