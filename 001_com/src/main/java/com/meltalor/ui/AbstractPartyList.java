/*
 * Lists customer and supplier contact items together for a balance view, in an order set by a
 * flag, and looks up the contact named by the view's current name.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPartyList extends AbstractBalanceView {

	private boolean customersFirst;
	
	public AbstractPartyList(DocumentSession session, String name, boolean customersFirst) {
		super(session, name);
		this.customersFirst = customersFirst;
	}

	@Override
	public List getItems() {
		List result = new ArrayList();
		// Both types are always included; the flag only decides which block comes first, and a
		// change made through setCustomersFirst shows on the next getItems call.
		if (customersFirst) {
			result.addAll(listByType(ContactType.CUSTOMER));
			result.addAll(listByType(ContactType.SUPPLIER));
		} else {
			result.addAll(listByType(ContactType.SUPPLIER));
			result.addAll(listByType(ContactType.CUSTOMER));
		}
		return result;
	}
	
	public void setCustomersFirst(boolean customersFirst) {
		this.customersFirst = customersFirst;
	}

	private List listByType(ContactType type) {
		return DeleteActions.contactItems(getSession(), type);
	}

	public Contact2 getSelected() {
		return getSession().getContacts().findContact(this.getName());
	}

	@Override
	protected ContactType getContactType() {
		// Returns null rather than a single type, since the list holds both customer and supplier
		// items.
		return null;
	}

}
