/*
 * Deferred deletion posted by DeleteAction. When run, it fetches the owner's deleter at that
 * moment and removes the adjustment through its adjustments branch.
 */
package com.meltalor.actions;

import com.meltalor.ledger.Adjustment;

class DeleteAdjustmentTask implements Runnable {
	final DeleteAction owner;
	final Adjustment adjustment;

	DeleteAdjustmentTask(DeleteAction action, Adjustment adjustment){
		owner = action;
		this.adjustment = adjustment;
	}

	@Override
	public void run() {
		owner.getDeleter().adjustments().delete(adjustment);
	}
}
