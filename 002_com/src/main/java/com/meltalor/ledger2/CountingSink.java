/*
 * Visitor that ignores each Amount's value and only increments counter[0], so the caller reads the
 * count from its shared array afterwards.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.TransactionManager;

import com.meltalor.account.Amount;

public class CountingSink implements AmountVisitor
 {
  
  final int[] counter;
  final TransactionManager owner;
  
  public CountingSink(TransactionManager owner, int[] counter)
   {
	this.owner=owner; 
	this.counter=counter;
   }
      
  public void accept(Amount item) 
  {
    counter[0]++;   
  }
 }
