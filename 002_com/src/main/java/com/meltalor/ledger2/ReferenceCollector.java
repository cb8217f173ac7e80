/*
 * Transaction visitor that acts only on Bill and CreditNoteLine transactions. For those it walks
 * the allocation list and passes to the sink each allocated amount that refers to the given
 * invoice; every other transaction type is ignored. Combined with CountingSink or
 * AmountAccumulator, it gives a count or a total of those allocations.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;


import com.meltalor.invoicing.PaidItem;
import java.util.Iterator;
import java.util.List;

public class ReferenceCollector implements TransactionVisitor
 {
  final TransactionManager owner;
  final PaidItem invoice;
  final AmountVisitor sink;
  
  public ReferenceCollector(TransactionManager owner, PaidItem invoice, AmountVisitor sink)
   {
	this.owner=owner;
   	this.invoice=invoice;
	this.sink=sink;
   }
	public void visit(BalancedTransaction txn) {
	}

	public void visit(Bill txn) {
	  collectMatching(invoice, sink, txn);	
	}

	public void visit(CreditNoteLine txn) {
   collectMatching(invoice, sink, txn);	
	}

	private void collectMatching(PaidItem invoice, AmountVisitor sink,
			AllocatedPayment txn) {
    final List allocationList = txn.getAllocations(); 
    for (Iterator i=allocationList.iterator(); i.hasNext();)
     {
    	final ItemAmount item=(ItemAmount)i.next();
    	// The invoice is matched by identity, not equals, so only that same PaidItem object
    	// counts.
    	if (item.invoice==invoice) {sink.accept(item.amount);}
     }
	}

	public void visit(YearEndAdjustment txn) {
	}

	public void visit(PaidItem invoice) {
	}

	public void visit(InvoiceTransaction2 txn) {
	}

	public void visit(ExemptItem item) {
	}
 }
