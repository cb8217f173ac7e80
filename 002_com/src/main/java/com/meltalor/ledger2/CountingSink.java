package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

/**
 * Counts the amounts passed in and ignores their values. The count is read from counter[0].
 */
class CountingSink implements AmountVisitor
 {
  
  final int[] counter;
  final LedgerService owner;
  
  CountingSink(LedgerService owner, int[] counter)
   {
	this.owner=owner; 
	this.counter=counter;
   }
      
  public void accept(Money item) 
  {
    counter[0]++;   
  }
 }
