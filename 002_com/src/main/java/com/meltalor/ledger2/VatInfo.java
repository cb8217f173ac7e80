/*
 * Immutable pairing of a non-null tax authority with a non-null registration number. Equality
 * needs the same authority instance and an equal number, and the hash uses the number alone, which
 * agrees with that. describe joins the authority's label and the number with one space.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

public class VatInfo {

  public final TaxAuthority authority;
  public final String registrationNumber;

  public VatInfo(TaxAuthority authority, String number) {
    Validate.notNull(authority);
    Validate.notNull(number);
    this.authority = authority;
    this.registrationNumber = number;
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof VatInfo) {
      VatInfo another = (VatInfo) obj;
      return authority == another.authority &&
      registrationNumber.equals(another.registrationNumber);
    }
    return false;
  }

  public int hashCode() {
    return registrationNumber.hashCode();
  }

  public String toString() {
    return "VAT Info [authority=" + authority + ", reg=" + registrationNumber + "]";
  }

  public String describe() {
    return authority.label + " " + registrationNumber;
  }

}
