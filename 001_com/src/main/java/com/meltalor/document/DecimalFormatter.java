/*
 * Formats BigDecimal values as amounts through the ValueFormatter. format casts its argument, so
 * any other type throws ClassCastException.
 */
package com.meltalor.document;

import java.math.BigDecimal;

class DecimalFormatter extends Formatter2 {

  DecimalFormatter(String pattern, boolean includeDate) {
    super(pattern, includeDate);
  }

  public String formatDecimal(ValueFormatter f, BigDecimal value) {
    return f.formatAmount(value);
  }

  @Override
  public String format(ValueFormatter f, Object value) {
    return formatDecimal(f, (BigDecimal) value);
  }
}
