/*
 * Formats Boolean values through the ValueFormatter's formatBoolean. format casts its argument, so
 * a non-Boolean value throws ClassCastException.
 */
package com.meltalor.document;

class BooleanFormatter extends Formatter2 {
  
  BooleanFormatter(String pattern, boolean includeDate) {
    super(pattern, includeDate);
  }

  public String formatBoolean(ValueFormatter f, Boolean value) {
    return f.formatBoolean(value);
  }

  @Override
  public String format(ValueFormatter f, Object value) {
    return formatBoolean(f, (Boolean) value);
  }
}
