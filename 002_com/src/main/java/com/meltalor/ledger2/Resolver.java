package com.meltalor.ledger2;

/**
 * A null result means this resolver does not handle the source, and ResolverChain moves on to the
 * next one.
 */
public interface Resolver 
{
 Resolution resolve(Object source);	
}
