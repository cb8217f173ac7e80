/*
 * Editable column bound to one criterion slot of a LedgerModel's criteria. getValue reads the
 * slot's label, and setValue replaces the owner's criteria with a copy whose label at that slot is
 * changed. A write is allowed only while the slot holds the party criterion for the column's
 * contact type.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.ContactType;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AbstractAccountBalance;

class RefEditableColumn extends AbstractAccountBalance {

	final int column;

	final LedgerModel owner;

	RefEditableColumn(LedgerModel rowSource, DocumentSession ledger,
			String name, ContactType type, int column) {
		super(ledger,name,type);
		this.owner = rowSource;
		this.column = column;
	}

	@Override
	protected void setup(String label, String number) {
	}

	@Override
	public void setValue(String value) {
		// Throws IllegalStateException unless the slot holds CUSTOMER for a customer account, or
		// SUPPLIER for any other account.
		if(owner.criteria.getCriterionType(column) != expectedRef())
			throw new IllegalStateException();
		owner.setCriteria(owner.criteria.withCriterionLabel(value,column));
	}

	private Criterion expectedRef() {
		return (getAccount() == ContactType.CUSTOMER) ? Criterion.CUSTOMER : Criterion.SUPPLIER;
	}

	@Override
	public String getValue() {
		return owner.criteria.getCriterionLabel(column);
	}
}
