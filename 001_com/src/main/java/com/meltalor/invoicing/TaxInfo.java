package com.meltalor.invoicing;

import com.meltalor.util.NullSafe;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

public class TaxInfo
  implements Cloneable {

  /**
   * null means no flat rate is set: the business does not use the Flat Rate Scheme.
   */
  private BigDecimal 
    flatRate = null;
  private AccountingBasis 
    basis = AccountingBasis.ACCRUAL_BASIS;
  private String 
    vatNumber = "";

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TaxInfo) {
      TaxInfo other = (TaxInfo)obj;
      return vatNumber.equals(other.vatNumber) &&
             basis == other.basis &&
             NullSafe.nullSafeEquals(flatRate, other.flatRate);
    }
    return false;
  }

  @Override
  public TaxInfo clone() {
    try {
      // A shallow copy: the BigDecimal and String fields are immutable, and the setters replace
      // values rather than change them.
      return (TaxInfo)super.clone();
    }
    catch (CloneNotSupportedException ex) {
      //Should not happen because we support it
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int hashCode() {
    // The flat rate is left out of the hash, but equals still checks it, so equal objects hash equally.
    // The setter keeps basis non-null.
    return vatNumber.hashCode() + basis.hashCode();
  }

  public void setBasis(AccountingBasis basis) {
    Validate.notNull(basis);
    this.basis = basis;
  }

  public void setFlatRate(BigDecimal flatRate) {
    // null clears the flat rate.
    this.flatRate = flatRate;
  }

  public BigDecimal getFlatRate() {
    return flatRate;
  }

  public AccountingBasis getBasis() {
    return basis;
  }

  public boolean hasFlatRate() {
    return flatRate != null;
  }

  public String getVatNumber() {
    return vatNumber;
  }

  public void setVatNumber(String vatNumber) {
    Validate.notNull(vatNumber);
    this.vatNumber = vatNumber;
  }

}
