package com.meltalor.ledger2;

/** Geographic region: UK, EU or outside the EU. */
public enum Region
{
 UK, EU, OUTSIDE_EU;
 
 /**
  * Returns a separate array, so changing it does not affect Region.
  */
 public static Region[] copyValues() 
 {
  return (Region[])Region.values().clone();	 
 }
}
