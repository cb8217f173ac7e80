package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.ItemAmount;

import java.util.HashMap;
import java.util.Map;

/**
 * Running figures per invoice over the allocations made to it. Each invoice gets its own slot from
 * createSlot; the getters read the slot of the allocation accumulated last.
 */
public abstract class BalanceTracker {

	private final Map slots = new HashMap();
	private SectionVisitor slot;

	/**
	 * Net and VAT figures, for the VAT reports.
	 */
	static BalanceTracker newAccumulator() {
		return new CellFactory();
	}

	/**
	 * CIS amount, basis and labour figures, for the CIS report.
	 */
	static BalanceTracker newSimpleAccumulator() {
		return new ContactSectionFactory();
	}

	protected abstract SectionVisitor createSlot();

	void accumulate(ItemAmount item) {
		slot = (SectionVisitor) slots.get(item.invoice);
		if (slot == null) {
			slot = createSlot();
			slots.put(item.invoice, slot);
		}
		slot.visit(item);
	}

	Amount getDebitBalance() {
		return ((BalanceTotals) slot).closingVat;
	}

	Amount getCreditBalance() {
		return ((BalanceTotals) slot).closingNet;
	}

	/** The CIS deduction (PaidItem.getGrandTotal). */
	Amount getCisDeduction() {
		return ((RunningTotals) slot).closingGross;
	}

	/** The basis, gross ex VAT (PaidItem.getTaxTotal). */
	Amount getGrossExVat() {
		return ((RunningTotals) slot).closingNet;
	}

	/** The labour (PaidItem.getSubtotal). */
	Amount getLabour() {
		return ((RunningTotals) slot).closingVat;
	}

	/**
	 * The share of an invoice figure that the allocation pays: value times the allocated amount
	 * over the invoice total; zero when the invoice total is zero.
	 */
	static Amount scaleByRate(ItemAmount item, Amount value) {
		Amount total = item.invoice.netTotal2();
		if (total.isZero())
			return Amount.ZERO;
		return value.multiply(item.amount.signedValue(true)).divide(total.signedValue(true), 2);
	}

	/**
	 * The running figure held between zero and the invoice figure limit.
	 */
	static Amount clampToRange(Amount limit, Amount running) {
		if (limit.isNonNegative())
			return Amount.min(Amount.max(running, Amount.ZERO), limit);
		return Amount.max(Amount.min(running, Amount.ZERO), limit);
	}
}
