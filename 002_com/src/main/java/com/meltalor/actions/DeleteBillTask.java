/*
 * Queued task that deletes the bill through the lines branch of the owner's deleter when run.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.Bill;

class DeleteBillTask implements Runnable {
	final DeleteAction owner;
	final Bill bill;

	DeleteBillTask(DeleteAction action, Bill bill){
		owner = action;
		this.bill = bill;
	}

	@Override
	public void run() {
		owner.getDeleter().lines().delete(bill);
	}
}
