/*
 * Single-method lookup; ResolverChain treats a null result as no match.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;

public interface Resolver 
{
 Pair resolve(Object source);	
}
