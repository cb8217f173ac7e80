/*
 * Pair of result objects; the one-argument constructor leaves secondary null.
 */
package com.meltalor.ledger2;

public class Resolution 
{
 public final Object primary;
 public final Object secondary;
 
 public Resolution(Object first)
  {
   this(first, null);
  }
 
 public Resolution(Object first, Object second)
  {
   super();
   this.primary=first;
   this.secondary=second;
  }
}
