package com.meltalor.ledger2;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.AllocatedPayment;

/** 
 * Wrap a runnable so the document is locked while 
 * the runnable is run.
 */ 
class GuardedRunnable implements Runnable
{
   final AllocatedPayment document;
   final Runnable action;
   final TransactionManager owner;
   
   GuardedRunnable(TransactionManager owner, AllocatedPayment document, Runnable action)
   {
	this.owner=owner;
	this.document=document;
	this.action=action;
   }
   
   public void run()
   {
     TransactionManager.setLocked(owner, document, true);
     try 
     {
      action.run();	 
     } 
     finally 
     {
      TransactionManager.setLocked(owner, document, false);
     }    
   }
}
