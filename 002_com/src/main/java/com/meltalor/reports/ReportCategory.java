/*
 * Report groups, each with the label shown for it.
 */
package com.meltalor.reports;

public enum ReportCategory {

  CUSTOMERS("Customer Reports"),
  SUPPLIERS("Supplier Reports"),
  ACCOUNTING("Accounting Reports"),
  VAT("VAT Reports"),
  CIS("Construction Industry Scheme");

  /**
   * Display text, e.g. CIS has "Construction Industry Scheme".
   */
  public final String label;

  /**
   * Returns a copy of the enum values.
   */
  public static ReportCategory[] getValues() {
    return values().clone();
  }

  private ReportCategory(String label) {
    this.label = label;
  }
}
