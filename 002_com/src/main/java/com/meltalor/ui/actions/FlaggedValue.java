/*
 * Immutable pair of a tax rate and a boolean flag.
 */
package com.meltalor.ui.actions;

import com.meltalor.ledger2.TaxRate;

public class FlaggedValue
{
  public final TaxRate rate;
  public final boolean flag;

  public FlaggedValue(TaxRate rate, boolean flag)
  {
    this.rate = rate;
    this.flag = flag;
  }
}
