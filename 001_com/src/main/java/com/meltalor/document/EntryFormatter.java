/*
 * Formats TaxRate values through the ValueFormatter's formatTaxRate. format casts its argument, so
 * any other type throws ClassCastException.
 */
package com.meltalor.document;

import com.meltalor.ledger2.TaxRate;

class EntryFormatter extends Formatter2 {
  
  EntryFormatter(String pattern, boolean includeDate) {
    super(pattern, includeDate);
  }

  public String formatEntry(ValueFormatter f, TaxRate value) {
    return f.formatTaxRate(value);
  }

  @Override
  public String format(ValueFormatter f, Object value) {
    return formatEntry(f, (TaxRate) value);
  }
}
