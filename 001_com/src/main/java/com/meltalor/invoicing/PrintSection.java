/*
 * Printable sections; copyValues returns a fresh array that callers may change.
 */
package com.meltalor.invoicing;

public enum PrintSection {

  TITLE, COMPANY_NAME, COMPANY_ADDRESS, COMMENT, FIELD_NAMES, FIELD_VALUES, BALANCE;

  public static final PrintSection[] copyValues() {
    return values().clone();
  }

}
