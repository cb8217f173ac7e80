/*
 * Formats AccountEntry values through the ValueFormatter's formatKey. format casts its argument,
 * so any other type throws ClassCastException.
 */
package com.meltalor.document;

import com.meltalor.account.AccountEntry;

class ElementFormatter extends Formatter2 {
  
  ElementFormatter(String pattern, boolean includeDate) {
    super(pattern, includeDate);
  }

  public String formatElement(ValueFormatter f, AccountEntry value) {
    return f.formatKey(value);
  }

  @Override
  public String format(ValueFormatter f, Object value) {
    return formatElement(f, (AccountEntry) value);
  }
}
