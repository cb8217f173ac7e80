package com.meltalor.ledger2;

import a.a.a.b;

import org.apache.commons.lang.Validate;

public class TaxedValue 
{
 public final b value;
 public final JournalEntry taxRate;
 
 public TaxedValue(b value, JournalEntry taxRate)
  {
   super();
   // The value is required, while taxRate may be null.
   Validate.notNull(value); 
   this.value=value;
   this.taxRate=taxRate;
  }
}
