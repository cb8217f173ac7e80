/*
 * Binds two values to one Formatter2 so both are rendered the same way. Each format method passes
 * the caller's ValueFormatter through. The formatter's cast decides which value types are
 * accepted.
 */
package com.meltalor.document;

public class FormatPair {

  public Formatter2 formatter;
  public Object first;
  public Object second;

  public FormatPair(Formatter2 formatter, Object first, Object second) {
    this.formatter = formatter;
    this.first = first;
    this.second = second;
  }

  public String formatFirst(ValueFormatter f) {
    return formatter.format(f, first);
  }

  public String formatSecond(ValueFormatter f) {
    return formatter.format(f, second);
  }

}
