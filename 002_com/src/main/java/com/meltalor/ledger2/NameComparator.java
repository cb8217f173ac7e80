package com.meltalor.ledger2;

import java.util.Comparator;

class NameComparator implements Comparator
{
 final NamedItemList owner;
 
 NameComparator(NamedItemList owner)
  {
   this.owner=owner;	  
  }
 
 public int compareByName(DocumentType first, DocumentType second)
 {
  // Case-insensitive ordering by label, lower-cased under the default locale.
  return first.getLabel().toLowerCase().compareTo(second.getLabel().toLowerCase());	 
 }

 public int compare(Object o1, Object o2) 
 {
  return compareByName((DocumentType)o1, (DocumentType)o2);	 
 }
}
