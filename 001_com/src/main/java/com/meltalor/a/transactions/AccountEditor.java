/*
 * A text field that keeps no value of its own: getValue reads slot index of the owner's criteria,
 * and setValue applies a copy of the criteria with that slot's text replaced.
 */
package com.meltalor.a.transactions;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class AccountEditor extends ValueField {
	
	final int index; 
	
	final LedgerModel owner;

	AccountEditor(LedgerModel owner, DocumentSession document, String value, boolean acceptsNewLines, int index) {
		super(document, value, acceptsNewLines);
		this.owner = owner;
		this.index = index;
	}

	@Override
	protected void onChanged(String oldValue, String newValue) {
		
	}

	@Override
	public void setValue(String newValue) {
		// Writes are rejected with IllegalStateException once the slot holds any clause other than
		// ACCOUNT.
		if (owner.criteria.clauseAt(index) != Clause.ACCOUNT) throw new IllegalStateException();
		owner.applyCriteria(owner.criteria.withValue(newValue, index));		
	}
	
	@Override
	public String getValue() {
		return owner.criteria.valueAt(index);
	}
}
