/*
 * Selects amounts by sign: zero passes when net is set, a negative amount when tax is set, and a
 * strictly positive amount when gross is set.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Amount;

public class TaxFilter {
  private final boolean net;
  private final boolean gross;
  private final boolean tax;

  public static final TaxFilter ALL = new TaxFilter(true, true, true);
  public static final TaxFilter NET_AND_TAX = new TaxFilter(false, true, true);
  public static final TaxFilter TAX = new TaxFilter(false, false, true);
  public static final TaxFilter GROSS = new TaxFilter(true, false, false);
  public static final TaxFilter GROSS_AND_TAX = new TaxFilter(true, false, true);
  public static final TaxFilter GROSS_AND_NET = new TaxFilter(true, true, false);
  
  /**
   * Arguments come in gross, net, tax order, unlike the field order; so NET_AND_TAX accepts zero
   * and negative amounts and rejects positive ones.
   */
  public TaxFilter(boolean gross, boolean net, boolean tax) {
    this.tax = tax;
    this.gross = gross;
    this.net = net;
  }

  public boolean accepts(Amount money) {
    if (money.isZero() && net)
      return true;
    if (money.isNegative() && tax)
      return true;
    if (money.isStrictlyPositive() && gross)
      return true;
    return false;
  }

}
