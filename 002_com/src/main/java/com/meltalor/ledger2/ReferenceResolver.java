/*
 * Returns a Resolution holding a new placeholder object when owner.hasReferences is true for the
 * contact, and null otherwise; resolve casts its argument to Contact.
 */
package com.meltalor.ledger2;

class ReferenceResolver implements Resolver
 {
  final LedgerService owner;
  
  ReferenceResolver(LedgerService owner)
   {
	this.owner=owner;
   }
  
  public Resolution resolveReference(Contact item)
  {
   if (owner.hasReferences(item)) {return new Resolution(new Object());}
   else {return null;}	   
  }

 public Resolution resolve(Object source) 
 {
  return resolveReference((Contact)source);	 
 }
}
