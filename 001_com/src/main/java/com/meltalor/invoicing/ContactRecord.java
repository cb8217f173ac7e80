package com.meltalor.invoicing;

import com.meltalor.ledger2.ContactType;

/**
 * The editable details of one customer or supplier, in the order a company file stores them. The
 * strings start as "" and vatInfo is null when the contact has no EU VAT registration.
 */
public class ContactRecord {
  public String name = "";
  public String phone1 = "";
  public String phone2 = "";
  public String fax = "";
  public String email = "";
  public String website = "";
  public String salutation = "";
  public String contactName = "";
  public String notes = "";
  public String billToAddress = "";
  public String shipToAddress = "";
  public VatInfo vatInfo;
  public ContactType type;

  /**
   * Invalid when the type or any of the text fields is missing.
   */
  public boolean isInvalid() {
    return type == null || name == null || phone1 == null || phone2 == null || fax == null
        || email == null || website == null || salutation == null || contactName == null
        || notes == null || billToAddress == null || shipToAddress == null;
  }

  /**
   * The name the contact editor checks this by (a/editors/ContactEditor.setDetails).
   */
  public boolean isEmpty() {
    return isInvalid();
  }

  public ContactRecord copy() {
    ContactRecord copy = new ContactRecord();
    copy.name = name;
    copy.phone1 = phone1;
    copy.phone2 = phone2;
    copy.fax = fax;
    copy.email = email;
    copy.website = website;
    copy.salutation = salutation;
    copy.contactName = contactName;
    copy.notes = notes;
    copy.billToAddress = billToAddress;
    copy.shipToAddress = shipToAddress;
    copy.vatInfo = vatInfo;
    copy.type = type;
    return copy;
  }

  public boolean hasVatInfo() {
    return vatInfo != null;
  }

  /**
   * The VAT number with its authority's prefix, or "" when there is none.
   */
  public String getVatRegistration() {
    return vatInfo == null ? "" : vatInfo.toDisplayString();
  }
}
