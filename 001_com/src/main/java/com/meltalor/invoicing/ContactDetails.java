/*
 * Holds a contact's text fields, a business kind with its company number, an enabled flag and
 * optional tax details. Setters reject null text, so an empty string marks a blank field, and
 * formatContactBlock relies on that when it skips lines. clone gives the copy its own TaxInfo, so
 * changing the copy's tax details leaves the original alone. equals compares every field.
 */
package com.meltalor.invoicing;

import com.meltalor.util.NullSafe;
import com.meltalor.util.TextUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Map;

import org.apache.commons.lang.Validate;

public class ContactDetails
  implements Cloneable {

  private String
    name = "",
    address = "",
    phone = "",
    fax = "",
    email = "",
    website = "",
    notes = "";

  private boolean
    enabled = true;

  /**
   * Non-null only for a company; setKind enforces this pairing, and for a company the number may
   * still be empty.
   */
  private String
    companyNumber;

  /**
   * Always set through setKind, starting in the constructor, so equals and isCompany never see
   * null here.
   */
  private BusinessType
    kind;

  /**
   * Null means the contact is not tax registered; see hasTaxInfo and isTaxRegistered.
   */
  private TaxInfo
    taxInfo = new TaxInfo();

  /**
   * Starts as a company with an empty number, which meets setKind's rule that a company has a
   * non-null number.
   */
  public ContactDetails() {
    setKind(BusinessType.COMPANY, "");
  }

  @Override
  public ContactDetails clone() {
    try {
      // super.clone copies fields by reference; the strings are immutable, but TaxInfo is mutable,
      // so it is cloned separately.
      ContactDetails result = (ContactDetails) super.clone();
      if (result.taxInfo != null) {
        result.taxInfo = result.taxInfo.clone();
      }
      return result;
    }
    catch (CloneNotSupportedException ex) {
      //Should not happen because we support it
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ContactDetails) {
      ContactDetails other = (ContactDetails)obj;
      return name.equals(other.name) &&
             address.equals(other.address) &&
             phone.equals(other.phone) &&
             fax.equals(other.fax) &&
             email.equals(other.email) &&
             website.equals(other.website) &&
             notes.equals(other.notes) &&
             NullSafe.nullSafeEquals(companyNumber, other.companyNumber) &&
             kind.equals(other.kind) &&
             NullSafe.nullSafeEquals(taxInfo, other.taxInfo) &&
             enabled == other.enabled;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes only name and address, which equals also compares, so equal objects get equal hashes.
    return name.hashCode() + address.hashCode();
  }

  public String getAddress() {
    return address;
  }

  public String getCompanyNumber() {
    return companyNumber;
  }

  public String getFax() {
    return fax;
  }

  public String getName() {
    return name;
  }

  public String getPhone() {
    return phone;
  }

  public String getEmail() {
    return email;
  }

  public String getWebsite() {
    return website;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String newNotes) {
    Validate.notNull(newNotes);
    this.notes = newNotes;
  }

  /**
   * Replaces the token "[DOCUMENT_ID]" in the website of this <code>ContactDetails</code>
   * with the given string.
   *
   * @param documentId the string to be inserted
   * @return the website string with the substitution made
   */
  public String replaceDocumentId(String documentId) {
    return TextUtils.replaceQuoted(website, "[DOCUMENT_ID]", documentId);
  }

  /**
   * Starts with the address, then adds one line each for a non-empty phone, fax and email, the
   * company number for companies, and the VAT number when tax info exists. Each added line is the
   * label from labels, a space, then the value. Example: address "1 High St" with phone "0123"
   * gives the address, a line separator, the phone label, a space and "0123". A missing label
   * prints as "null".
   */
  public String formatContactBlock(Map labels) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getAddress());

    if (isNotEmpty(getPhone())) {
      buffer.append(LineBreakConstants.lineSeparator + (String) labels.get(PrintLabel.CONTACT_PHONE) + " " + getPhone());
    }
    if (isNotEmpty(getFax())) {
      buffer.append(LineBreakConstants.lineSeparator + (String) labels.get(PrintLabel.CONTACT_FAX) + " " + getFax());
    }
    if (isNotEmpty(getEmail())) {
      buffer.append(LineBreakConstants.lineSeparator + (String) labels.get(PrintLabel.CONTACT_EMAIL) + " " + getEmail());
    }
    // isCompany is checked first because isNotEmpty would throw on the null number that
    // non-company kinds hold.
    if (isCompany() && isNotEmpty(getCompanyNumber())) {
      buffer.append("" + LineBreakConstants.lineSeparator + (String) labels.get(PrintLabel.CONTACT_COMPANY_NO) + " " + getCompanyNumber());
    }
    // hasTaxInfo guards against null tax info; TaxInfo's setter keeps the VAT number itself
    // non-null.
    if (hasTaxInfo() && isNotEmpty(taxInfo.getVatNumber())) {
      buffer.append("" + LineBreakConstants.lineSeparator + (String) labels.get(PrintLabel.CONTACT_VAT_REG_NO) + " " + taxInfo.getVatNumber());
    }

    return buffer.toString();
  }

  private boolean isCompany() {
    return kind == BusinessType.COMPANY;
  }

  /**
   * Throws NullPointerException on null, so callers pass only values that are kept non-null.
   */
  private static boolean isNotEmpty(String s) {
    return !s.equals("");
  }

  public void setName(String name) {
    Validate.notNull(name);
    this.name = name;
  }

  public void setAddress(String address) {
    Validate.notNull(address);
    this.address = address;
  }

  public void setPhone(String phone) {
    Validate.notNull(phone);
    this.phone = phone;
  }

  public void setFax(String fax) {
    Validate.notNull(fax);
    this.fax = fax;
  }

  public void setEmail(String email) {
    Validate.notNull(email);
    this.email = email;
  }

  public void setWebsite(String website) {
    Validate.notNull(website);
    this.website = website;
  }

  /**
   * A company needs a non-null number, possibly empty, and any other kind must pass null. Example:
   * setKind(COMPANY, null) throws, and so does a non-company kind with "".
   */
  public void setKind(BusinessType kind, String companyNumber) {
    Validate.notNull(kind);
    if (kind == BusinessType.COMPANY) {
      Validate.notNull(companyNumber);
    }
    else {
      Validate.isTrue(companyNumber == null);
    }
    this.kind = kind;
    this.companyNumber = companyNumber;
  }

  public BusinessType getKind() {
    return kind;
  }

  /**
   * Accepts null, which marks the contact as not tax registered.
   */
  public void setTaxInfo(TaxInfo taxInfo) {
    this.taxInfo = taxInfo;
  }

  public boolean hasTaxInfo() {
    return taxInfo != null;
  }

  public TaxInfo getTaxInfo() {
    return taxInfo;
  }

  /**
   * Registration means only that tax info is present, whatever its VAT number holds.
   */
  public boolean isTaxRegistered() {
    return hasTaxInfo();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}
