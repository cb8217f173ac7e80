/*
 * Queued task that removes the exempt item through the items branch of the owner's deleter,
 * fetched when run.
 */
package com.meltalor.actions;

import com.meltalor.ledger2.ExemptItem;

class DeleteExemptItemTask implements Runnable {
	final DeleteAction owner;
	final ExemptItem item;

	DeleteExemptItemTask(DeleteAction action, ExemptItem item){
		owner = action;
		this.item = item;
	}

	@Override
	public void run() {
		owner.getDeleter().items().delete(item);
	}
}
