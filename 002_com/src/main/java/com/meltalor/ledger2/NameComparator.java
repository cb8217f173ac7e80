/*
 * Orders PaymentTerms by name without regard to case, lower-casing both names before compareTo;
 * compare casts its arguments, so any other type throws ClassCastException.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.PaymentTerms;

import java.util.Comparator;

class NameComparator implements Comparator
{
 final NamedItemList owner;
 
 NameComparator(NamedItemList owner)
  {
   this.owner=owner;	  
  }
 
 public int compareByName(PaymentTerms first, PaymentTerms second)
 {
  return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());	 
 }

 public int compare(Object o1, Object o2) 
 {
  return compareByName((PaymentTerms)o1, (PaymentTerms)o2);	 
 }
}
