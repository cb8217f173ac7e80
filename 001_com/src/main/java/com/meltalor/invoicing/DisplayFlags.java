package com.meltalor.invoicing;

/**
 * Which upgrade steps a company read from an older file still needs; each flag is set when the file
 * predates the version that brought the step, and the next save runs the steps that are set.
 */
public class DisplayFlags {
  public boolean showTaxCodes;
  public boolean showNotes;
  public boolean showDueDates;
  public boolean showBankDetails;
  public boolean showLogo;
  public boolean showTotals;
}
