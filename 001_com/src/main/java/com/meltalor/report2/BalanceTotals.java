package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.ItemAmount;

/**
 * Net and VAT paid so far on one invoice. The closing fields hold the part of the last allocation
 * visited, kept within the invoice's own figures.
 */
class BalanceTotals implements SectionVisitor {

	private Amount runningNet = Amount.ZERO;
	Amount closingNet = Amount.ZERO;
	private Amount runningVat = Amount.ZERO;
	Amount closingVat = Amount.ZERO;

	@Override
	public void visit(final ItemAmount item) {
		final Amount net = item.invoice.sumOfDebits();
		final Amount vat = item.invoice.sumCredits();
		final Amount startingNet = BalanceTracker.clampToRange(net, this.runningNet);
		final Amount startingVat = BalanceTracker.clampToRange(vat, this.runningVat);
		this.runningNet = this.runningNet.add(BalanceTracker.scaleByRate(item, net));
		this.runningVat = this.runningVat.add(BalanceTracker.scaleByRate(item, vat));
		this.closingNet = BalanceTracker.clampToRange(net, this.runningNet).subtract(startingNet);
		this.closingVat = BalanceTracker.clampToRange(vat, this.runningVat).subtract(startingVat);
	}
}
