package com.meltalor.ledger2;

import java.util.Iterator;
import java.util.List;

/**
 * Passes to the sink every allocation amount that names this contact. Only tax liability and
 * credit note lines contribute.
 */
class ReferenceCollector implements Visitor
 {
  final LedgerService owner;
  final Contact invoice;
  final AmountVisitor sink;
  
  ReferenceCollector(LedgerService owner, Contact invoice, AmountVisitor sink)
   {
	this.owner=owner;
   	this.invoice=invoice;
	this.sink=sink;
   }
	public void visit(Transfer txn) {
	}

	public void visit(TaxLiabilityLine txn) {
	  collectMatching(invoice, sink, txn);	
	}

	public void visit(CreditNoteLine txn) {
   collectMatching(invoice, sink, txn);	
	}

	private void collectMatching(Contact invoice, AmountVisitor sink,
			InvoiceTransaction txn) {
    final List allocationList = txn.getAllocationList(); 
    for (Iterator i=allocationList.iterator(); i.hasNext();)
     {
    	final ItemAmount item=(ItemAmount)i.next();
    	// The contact is matched by identity.
    	if (item.contact==invoice) {sink.accept(item.amount);}
     }
	}

	public void visit(JournalEntry txn) {
	}

	public void visit(Contact invoice) {
	}

	public void visit(InvoiceTransaction2 txn) {
	}

	public void visit(ExemptItem item) {
	}
 }
