package com.meltalor.actions;

import com.meltalor.ledger2.TaxLiabilityLine;

class DeleteBillTask implements Runnable {
	final DeleteAction owner;
	final TaxLiabilityLine bill;

	DeleteBillTask(DeleteAction action, TaxLiabilityLine bill){
		owner = action;
		this.bill = bill;
	}

	@Override
	public void run() {
		owner.getDeleter().lines().delete(bill);
	}
}
