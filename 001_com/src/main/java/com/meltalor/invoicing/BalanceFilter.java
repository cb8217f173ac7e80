/*
 * Decides whether an amount's sign is wanted, using three flags for positive, zero and negative;
 * the shared constants cover the common mixes.
 */
package com.meltalor.invoicing;

import com.meltalor.account.Amount;

public class BalanceFilter {

  private final boolean
    allowNegative,
    allowPositive,
    allowZero;

  /**
   * Each constant passes its flags in the constructor's order of positive, zero, negative, which
   * differs from the field order.
   */
  public static final BalanceFilter
    ALL = new BalanceFilter(true, true, true),
    NON_POSITIVE = new BalanceFilter(false, true, true),
    NEGATIVE_ONLY = new BalanceFilter(false, false, true),
    POSITIVE_ONLY = new BalanceFilter(true, false, false),
    NON_ZERO = new BalanceFilter(true, false, true),
    NON_NEGATIVE = new BalanceFilter(true, true, false);

  /**
   * Example: NON_POSITIVE passes (false, true, true), so it rejects positives and accepts zero and
   * negatives.
   */
  public BalanceFilter(boolean allowPositive, boolean allowZero, boolean allowNegative) {
    this.allowNegative = allowNegative;
    this.allowPositive = allowPositive;
    this.allowZero = allowZero;
  }

  public boolean accepts(Amount a) {
    if (a.isZero() && allowZero) {
      return true;
    }
    if (a.isNegative() && allowNegative) {
      return true;
    }
    if (a.isStrictlyPositive() && allowPositive) {
      return true;
    }
    return false;
  }

}
