/*
 * Makes BalanceTracker use a fresh RunningTotals as its section visitor slot.
 */
package com.meltalor.report2;

class ContactSectionFactory extends BalanceTracker {

	@Override
	protected SectionVisitor createSlot() {
		return new RunningTotals();
	}

}
