/*
 * Queued task that deletes the CreditNoteLine through the lines branch when run, the same branch
 * DeleteBillTask uses.
 */
package com.meltalor.actions;

import com.meltalor.ledger2.CreditNoteLine;

class DeletePaymentTask implements Runnable {
	final DeleteAction owner;
	final CreditNoteLine payment;

	DeletePaymentTask(DeleteAction action, CreditNoteLine payment){
		owner = action;
		this.payment = payment;
	}

	@Override
	public void run() {
		owner.getDeleter().lines().delete(payment);
	}
}
