/*
 * On the UI thread, passes each contact-book change event to ContactBook.update with a callback,
 * then fires the owner's selectionChanged without a payload.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.ContactBook;

class AccountSelectionListener extends DeferredHandler {

	final AccountSelection owner;

	AccountSelectionListener(final AccountSelection owner) {
		this.owner = owner;
	}

	@Override
	public void handleOnUiThread(Object event) {
		ContactBook.update(event,new ContactBookCallback(this));
		owner.selectionChanged.fireEmpty();		
	}
}
