/*
 * Pairs a required CalendarDate with a YearEndAdjustment; only the date is checked for null, so
 * taxRate may be null.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.YearEndAdjustment;

import app.calendar.CalendarDate;

import org.apache.commons.lang.Validate;

public class TaxedValue 
{
 public final CalendarDate value;
 public final YearEndAdjustment taxRate;
 
 public TaxedValue(CalendarDate value, YearEndAdjustment taxRate)
  {
   super();
   Validate.notNull(value); 
   this.value=value;
   this.taxRate=taxRate;
  }
}
