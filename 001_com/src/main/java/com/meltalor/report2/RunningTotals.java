/*
 * SectionVisitor that keeps running net, VAT and gross figures across visited items. Each visit
 * adds the item's prorated share to the running figures. It then clamps the running figure against
 * the invoice figure with BalanceTracker.clampToRange, both before and after the add. The closing
 * fields get the difference, so they describe only the most recent item.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.Amounts;
import com.meltalor.ledger2.ItemAmount;

class RunningTotals implements SectionVisitor {
	
	private Amount runningNet = Amount.ZERO;
	Amount closingNet = Amount.ZERO;
	private Amount runningVat = Amount.ZERO;
	Amount closingVat = Amount.ZERO;
	private Amount runningGross = Amount.ZERO;
	Amount closingGross = Amount.ZERO;

	RunningTotals() {
		// Nothing to do
	}

	@Override
	public void visit(final ItemAmount item) {
		
		/*
		 * Item amounts:
		 */
		final Amount net = item.invoice.getTaxTotal();
		// All three figures come from the item's invoice; the item's own share comes from
		// BalanceTracker.scaleByRate below.
		final Amount vat = item.invoice.getSubtotal();
		final Amount gross = item.invoice.getGrandTotal();
		
		final Amount prorateNet = BalanceTracker.scaleByRate(item, net);
		final Amount prorateVat = BalanceTracker.scaleByRate(item, vat);
		final Amount prorateGross = BalanceTracker.scaleByRate(item, gross);
		
		// The starting values are clamped before the add, so the difference below covers only this
		// item's effect.
		final Amount startingNet = BalanceTracker.clampToRange(net, this.runningNet);
		final Amount startingVat = BalanceTracker.clampToRange(vat, this.runningVat);
		final Amount startingGross = BalanceTracker.clampToRange(gross, this.runningGross);

		/*
		 * Add item being processed to the running total:
		 */
		this.runningNet = this.runningNet.add(prorateNet);
		this.runningVat = this.runningVat.add(prorateVat);
		// Gross uses the Amounts helpers for add and subtract, while net and VAT use Amount's own
		// methods.
		this.runningGross = Amounts.add(this.runningGross, prorateGross);
		
		/*
		 * Clamp running balance against the item amount:
		 */
		final Amount finalNet = BalanceTracker.clampToRange(net, this.runningNet);
		final Amount finalVat = BalanceTracker.clampToRange(vat, this.runningVat);
		final Amount finalGross = BalanceTracker.clampToRange(gross, this.runningGross);
		
		/*
		 * Store adjusted final balance:
		 */
		this.closingNet = finalNet.subtract(startingNet);
		this.closingVat = finalVat.subtract(startingVat);
		this.closingGross = Amounts.subtract(finalGross, startingGross);
	}

}
