/*
 * Supplies a BalanceTracker whose createSlot hook returns a new BalanceTotals.
 */
package com.meltalor.report2;

class CellFactory extends BalanceTracker {

	@Override
	protected SectionVisitor createSlot() {
		return new BalanceTotals();
	}

}
