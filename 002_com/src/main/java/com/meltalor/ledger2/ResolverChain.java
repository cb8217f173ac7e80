/*
 * Asks each added resolver in the order it was added and returns the first non-null result;
 * isClear is true only when every resolver returns null, and also when none are registered.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResolverChain 
{
 private transient List resolvers=new ArrayList();	
 
 public void addResolver(Resolver resolver)
  {
   resolvers.add(resolver); 	  
  }

 public boolean isClear(Object source)
  {
   return resolve(source)==null;
  }
 
 public Pair resolve(Object source)
  {
   for (Iterator i=resolvers.iterator(); i.hasNext();) 
   {
    final Resolver resolver=(Resolver)i.next();
    final Pair resolution=resolver.resolve(source);
    if (resolution!=null) {return resolution;}
   }
   return null;	  
  }
}
