package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;
import com.meltalor.util.StringUtil;

/**
 * <p>A customer or supplier contact.</p>
 */
public class Contact2 {
	private final int id;
	private ContactDetails details;
	private Money balance = Money.ZERO;
	
	Contact2(final int id, final ContactDetails details) {
		this.id = id;
		setDetails(details);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Details must be valid, and phone must be non-null and non-empty. A null phone fails on the
	 * equals call.
	 */
	void setDetails(final ContactDetails details) {
		if(details.isInvalid()) {
			throw new IllegalArgumentException();
		}
		if(details.phone.equals("")) {
			throw new IllegalArgumentException();
		}
		// The contact type is fixed once details exist. The first call, from the constructor, sets
		// it.
		if(this.details != null) {
			if(this.details.contactType != details.contactType) {
				throw new IllegalArgumentException(
						"Cannot change contact type");
			}
		}
		this.details = details.copy();
	}

	public String getName() {
		return details.name;
	}
	
	public String getCompanyName() {
		return details.companyName;
	}
	
	public String getEmail() {
		return details.email;
	}

	public String getPhone() {
		return details.phone;
	}
	
	public String getFormattedAddress() {
		if(details.phone == null) {
			throw new IllegalStateException();
		}
		return StringUtil.formatAddress(details.phone);
	}
	
	public String getFax() {
		return details.fax;
	}
	
	public String getFirstName() {
		return details.firstName;
	}
	
	public String getLastName() {
		return details.lastName;
	}
	
	public String getMobile() {
		return details.mobile;
	}
	
	public String getWebsite() {
		return details.website;
	}

	public String getTaxNumber() {
		return details.taxNumber;
	}

	public String getNotes() {
		return details.notes;
	}
	
	/**
	 * @return Copy of our details
	 */
	public ContactDetails getContactDetails() {
		return details.copy();
	}

	public VatInfo getAddress() {
		return details.address;
	}
	
	public ContactType getContactType() {
		return details.contactType;
	}
	
	public boolean hasNoAddress() {
		// An address counts as missing when it is null or its text is empty. getAddressLine then
		// returns "".
		return details.address == null
				|| details.address.text.length() == 0;
	}

	public String getAddressLine() {
		return hasNoAddress() ? "" : details.address.getLine();
	}
	
	public String toString() {
		return details.phone;
	}

	public Money getBalance() {
		return balance;
	}

	/**
	 * The balance starts at zero. A negative amount lowers it.
	 */
	public void adjustBalance(Money amount) {
		balance = balance.add(amount);
	}
}
