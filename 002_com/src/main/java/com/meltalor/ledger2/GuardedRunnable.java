package com.meltalor.ledger2;

/** 
 * Wrap a runnable so the document is locked while 
 * the runnable is run.
 */ 
class GuardedRunnable implements Runnable
{
   final InvoiceTransaction document;
   final Runnable action;
   final LedgerService owner;
   
   GuardedRunnable(LedgerService owner, InvoiceTransaction document, Runnable action)
   {
	this.owner=owner;
	this.document=document;
	this.action=action;
   }
   
   public void run()
   {
     LedgerService.setLocked(owner, document, true);
     try 
     {
      action.run();	 
     } 
     finally 
     {
      LedgerService.setLocked(owner, document, false);
     }    
   }
}
