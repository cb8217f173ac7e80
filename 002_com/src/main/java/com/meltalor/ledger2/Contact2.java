/*
 * Represents a contact by an id, a private copy of its ContactRecord, and a running balance that
 * starts at zero. setDetails validates each new record, including that the contact type never
 * changes after construction, and stores a copy. getContactDetails also hands out a copy, so
 * callers cannot alter the held record. The other getters read fields of that record directly, and
 * the VAT methods all rest on hasNoVatRegistration.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.VatInfo;

import com.meltalor.account.Amount;
import com.meltalor.util.StringUtil;

/**
 * <p>A customer or supplier contact.</p>
 */
public class Contact2 {
	private final int id;
	private ContactRecord details;
	private Amount balance = Amount.ZERO;
	
	Contact2(final int id, final ContactRecord details) {
		this.id = id;
		setDetails(details);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Details must be valid, and name must be non-null and non-empty. A null name fails on the
	 * equals call.
	 */
	void setDetails(final ContactRecord details) {
		if(details.isInvalid()) {
			throw new IllegalArgumentException();
		}
		if(details.name.equals("")) {
			throw new IllegalArgumentException();
		}
		// Skipped when called from the constructor, where no details are held yet; later calls
		// must keep the same type.
		if(this.details != null) {
			if(this.details.type != details.type) {
				throw new IllegalArgumentException(
						"Cannot change contact type");
			}
		}
		// Storing a copy keeps the caller's record from changing this contact afterwards.
		this.details = details.copy();
	}

	public String getBillToAddress() {
		return details.billToAddress;
	}
	
	public String getContactName() {
		return details.contactName;
	}
	
	public String getFax() {
		return details.fax;
	}

	public String getName() {
		return details.name;
	}
	
	/**
	 * Throws IllegalStateException when the record has no name; otherwise the name goes through
	 * StringUtil.formatAddress.
	 */
	public String getFormattedName() {
		if(details.name == null) {
			throw new IllegalStateException();
		}
		return StringUtil.formatAddress(details.name);
	}
	
	public String getNotes() {
		return details.notes;
	}
	
	public String getPhone1() {
		return details.phone1;
	}
	
	public String getPhone2() {
		return details.phone2;
	}
	
	public String getSalutation() {
		return details.salutation;
	}
	
	public String getShipToAddress() {
		return details.shipToAddress;
	}

	public String getWebsite() {
		return details.website;
	}

	public String getEmail() {
		return details.email;
	}
	
	/**
	 * @return Copy of our details
	 */
	public ContactRecord getContactDetails() {
		return details.copy();
	}

	public VatInfo getVatInfo() {
		return details.vatInfo;
	}
	
	public ContactType getContactType() {
		return details.type;
	}
	
	public boolean hasNoVatRegistration() {
		// A VAT registration counts as missing when it is null or its number is empty.
		// getVatRegistration then returns "".
		return details.vatInfo == null
				|| details.vatInfo.registration.length() == 0;
	}

	public boolean isEcVatRegistered() {
		return !hasNoVatRegistration();
	}

	public String getVatRegistration() {
		return hasNoVatRegistration() ? "" : details.vatInfo.toDisplayString();
	}
	
	public String toString() {
		return details.name;
	}

	public Amount getBalance() {
		return balance;
	}

	/**
	 * Adds the given amount to the balance; a negative amount lowers it.
	 */
	public void adjustBalance(Amount amount) {
		balance = balance.add(amount);
	}
}
