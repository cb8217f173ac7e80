package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.TransactionManager;


import com.meltalor.invoicing.PaidItem;
class ReferenceResolver implements Resolver
 {
  final TransactionManager owner;
  
  ReferenceResolver(TransactionManager owner)
   {
	this.owner=owner;
   }
  
  public Pair resolveReference(PaidItem item)
  {
   // Only whether the result is null matters, so the Resolution carries a bare placeholder object.
   if (owner.hasReferences(item)) {return new Pair(new Object());}
   else {return null;}	   
  }

 public Pair resolve(Object source) 
 {
  // Throws ClassCastException for a source that is not a Contact.
  return resolveReference((PaidItem)source);	 
 }
}
