/*
 * Sort key for ledger entries made from an id and a non-null collation value. Ordering uses
 * collation.c first and falls back to the id, and equals and hashCode use the same two fields.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import org.apache.commons.lang.Validate;

public class OrderedKey implements Comparable 
{
  public final int id;
  public final b collation;
  
  public OrderedKey(LedgerEntity entry)
  {
   this(entry.getId(), entry.getEntryBasis());	  
  }
  
  public OrderedKey(int j, b collation)
  {
   Validate.notNull(collation); 	  
   id=j;
   this.collation=collation;
  }
  
  public int compareKeys(OrderedKey other)
  {
   int result=this.collation.c(other.collation);
   // Ties are broken by subtracting ids; e.g. ids 7 and 3 give 4, which places 3 first.
   if (result==0) {result=this.id-other.id;}
   return result;
  } 
  
  public boolean equals(Object source)
  {
   if (source instanceof OrderedKey)
    {
	 OrderedKey other=(OrderedKey)source;
	 return this.id==other.id && this.collation.equals(other.collation);
	}
   else return false;
  }
  
  public int hashCode()
  {
   return id*17+collation.hashCode(); 	  
  }
  
 /**
  * Orders by collation, then by id.
  */	  
 public int compareTo(Object source)
  {
   OrderedKey other=(OrderedKey)source;
   int result=compareKeys(other); 
   return result;
  }  
}
