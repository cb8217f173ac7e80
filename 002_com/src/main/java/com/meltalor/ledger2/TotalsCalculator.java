package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Every total is computed from a fresh copy of the source's state.
 */
class TotalsCalculator {

	private final Contact source;

	public TotalsCalculator(final Contact source) {
		this.source = source;
	}

	public Money getTotal() {
		return TotalsCalculator.sumTaxable(this.getDraft());
	}

	/**
	 * Sums the net of taxable lines, whether or not they are excluded.
	 */
	public static Money sumTaxable(final ReturnDraft draft) {
		Money total = Money.ZERO;
		for (final Iterator i = draft.entries.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.isTaxable()) {
				total = total.add(item.getNet());
			}
		}
		return total;
	}

	private ReturnDraft getDraft() {
		return this.source.copyState();
	}

	/**
	 * Falls back to the rounded figure when nothing is outstanding, so the result may be null.
	 */
	public Money getBalance() {
		Money balance = this.sumOutstanding();
		if (balance.isZero()) {
			balance = this.getRounded();
		}
		return balance;
	}

	private Money sumOutstanding() {
		Money total = Money.ZERO;
		for (final Iterator i = this.getDraft().entries.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.isOutstanding() && !item.isExcluded()) {
				total = total.add(item.getNet());
			}
		}
		return total;
	}

	/**
	 * Returns null when a taxable line has no rate or the total exceeds the raw total plus
	 * tolerance. Each line gives -net × rate at 2 places, half-even. For example, net 10.05 at
	 * rate 0.2 gives -2.01 before snapping.
	 */
	public Money getRounded() {
		Money total = Money.ZERO;
		for (final Iterator i = this.getDraft().entries.iterator(); i
				.hasNext();) {
			final InvoiceLine item = (InvoiceLine) i.next();
			if (item.isTaxable()) {
				final BigDecimal decimal = item.getRate();
				if (decimal == null) {
					return null;
				} else {
					final Money original = item.getNet();
					final Money negated = original.negate();
					final Money multiplied = negated.multiply(decimal, 2,
							BigDecimal.ROUND_HALF_EVEN);
					final Money adjusted = this.nearestLineAmount(multiplied);
					total = total.add(adjusted);
				}
			}
		}
		if (this.exceedsLimit(total)) {
			return null;
		} else {
			return total;
		}
	}

	private boolean exceedsLimit(final Money total) {
		final BigDecimal allowed = this.getRawTotal().getValue().add(
				InvoiceLine.ROUNDING_TOLERANCE);
		final int result = total.getValue().compareTo(allowed);
		return result > 0;
	}

	/**
	 * Replaces the amount by the raw total or by a line amount when it lies
	 * within the rounding tolerance of it.
	 */
	private Money nearestLineAmount(final Money total) {
		// Tries the raw total first, then an exact line match, then the first line within
		// tolerance. Otherwise the amount is returned unchanged.
		final Money actualTotal = this.getRawTotal();
		if (this.withinTolerance(actualTotal, total)) {
			return actualTotal;
		}
		/*
		 * Check for exact match.
		 */
		for (final Iterator i = this.getDraft().entries.iterator(); i
				.hasNext();) {
			final InvoiceLine transaction = (InvoiceLine) i.next();
			final Money lineAmount = transaction.getNet();
			if (lineAmount != null && lineAmount.equals(total)) {
				return lineAmount;
			}
		}
		/*
		 * Otherwise take the first line amount within tolerance.
		 */
		for (final Iterator i = this.getDraft().entries.iterator(); i
				.hasNext();) {
			final InvoiceLine transaction = (InvoiceLine) i.next();
			final Money lineAmount = transaction.getNet();
			if (lineAmount != null
					&& this.withinTolerance(lineAmount, total)) {
				return lineAmount;
			}
		}
		return total;
	}

	private boolean withinTolerance(final Money amount1, final Money amount2) {
		final Money difference = amount1.subtract(amount2);
		final BigDecimal value = difference.getValue();
		return value.compareTo(InvoiceLine.ROUNDING_TOLERANCE) <= 0;
	}

	public Money getRawTotal() {
		return TotalsCalculator.sumGross(this.source.copyState());
	}

	/**
	 * Contact.sumNet minus the net of the taxable lines.
	 */
	public static Money sumGross(final ReturnDraft draft) {
		return Contact.sumNet(draft.entries).subtract(
				TotalsCalculator.sumTaxable(draft));
	}
}
