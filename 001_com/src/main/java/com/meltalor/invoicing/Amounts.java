/*
 * Null-tolerant amount helpers: a missing amount formats as "?", and adding or subtracting returns
 * null when either side is null.
 */
package com.meltalor.invoicing;

import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;

public class Amounts {

  public static String format(Amount a, boolean addSigns) {
    return a == null ? "?" : Formats.formatMoney(a, addSigns);
  }

  public static Amount subtract(Amount a, Amount b) {
    return a == null || b == null ? null : a.subtract(b);
  }

  public static Amount add(Amount a, Amount b) {
    return a == null || b == null ? null : a.add(b);
  }

}
