/*
 * Edit of one contact's details, kept as two ContactDetails snapshots taken before and after the
 * change. apply and undo both look the contact up by its stored id and pass the matching snapshot
 * to updateContact. isUnchanged and getFieldChanges compare the two snapshots field by field.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.view.FieldChange;
import com.meltalor.util.Equality;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditTransaction extends Edit {
    /**
     * Stored as an id rather than a reference; the contact is fetched afresh on every apply and
     * undo.
     */
    final int transactionId;
	final ContactDetails oldState;
	final ContactDetails newState;

    /**
     * The new state is read from the contact at construction, so build this after the contact has
     * been updated.
     */
    public EditTransaction(Contact2 t, ContactDetails oldState, String memo, Date date) {
		super(memo, date);
		transactionId = t.getId();
		newState = t.getContactDetails();
		this.oldState = oldState;
	}

	@Override
	public Object undo(EditContext editContext, Session session) {
		applyState(editContext, session, oldState);
		return null;
	}

	private void applyState(EditContext editContext, Session session, ContactDetails state) {
		editContext.contacts.updateContact(editContext.contacts.findContact(transactionId), state, session);
	}

	@Override
	public void apply(EditContext editContext, Session session) {
		applyState(editContext, session, newState);
	}

    public boolean isUnchanged() {
		// equals is called on each newState field, so those fields must be non-null; address lines
		// use Equality.objectsEqual instead. Returns true only when all twelve compared values
		// match.
		return newState.name.equals(oldState.name) &&
				newState.companyName.equals(oldState.companyName) &&
				newState.email.equals(oldState.email) &&
				newState.phone.equals(oldState.phone) &&
				newState.fax.equals(oldState.fax) &&
				newState.mobile.equals(oldState.mobile) &&
				newState.firstName.equals(oldState.firstName) &&
				newState.lastName.equals(oldState.lastName) &&
				newState.website.equals(oldState.website) &&
				newState.taxNumber.equals(oldState.taxNumber) &&
				newState.notes.equals(oldState.notes) &&
				Equality.objectsEqual(newState.addressLines, oldState.addressLines);
	}

	@Override
	protected String getDisplayName() {
		// Named from the old snapshot's contact, not the edited details.
		return oldState.contact.name;
	}

	@Override
	protected String getReference() {
		return oldState.name;
	}

    public List getFieldChanges() {
        // Always twelve entries in a fixed order, each with the new value before the old.
        List list = new ArrayList();
        list.add(fieldChange(ContactLabels.NAME, newState.name, oldState.name));
        list.add(fieldChange(ContactLabels.COMPANY_NAME, newState.companyName, oldState.companyName));
        list.add(fieldChange(ContactLabels.EMAIL, newState.email, oldState.email));
        list.add(fieldChange(ContactLabels.PHONE, newState.phone, oldState.phone));
        list.add(fieldChange(ContactLabels.FAX, newState.fax, oldState.fax));
        list.add(fieldChange(ContactLabels.MOBILE, newState.mobile, oldState.mobile));
        list.add(fieldChange(ContactLabels.FIRST_NAME, newState.firstName, oldState.firstName));
        list.add(fieldChange(ContactLabels.LAST_NAME, newState.lastName, oldState.lastName));
        list.add(fieldChange(ContactLabels.WEBSITE, newState.website, oldState.website));
        list.add(new FieldChange(ContactLabels.TAX_NUMBER, newState.taxNumber, oldState.taxNumber));
        list.add(new FieldChange(ContactLabels.NOTES, newState.notes, oldState.notes));
        list.add(new FieldChange(ContactLabels.ADDRESS, newState.getAddress(), oldState.getAddress()));
        return list;
    }

    /**
     * Builds the edit from explicit snapshots and timestamp instead of reading a live contact.
     */
    EditTransaction(Date date, String memo, int transactionId, ContactDetails oldState, ContactDetails newState) {
        super(memo, date);
        this.transactionId = transactionId;
        this.oldState = oldState;
        this.newState = newState;
    }
}
