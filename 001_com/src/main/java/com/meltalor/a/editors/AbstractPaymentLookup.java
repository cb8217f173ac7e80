/*
 * Works out allocation room for one existing payment. An invoice's available amount is its total
 * plus whatever this payment already allocated to it. Every invoice the payment already allocates
 * to is reported as excluded.
 */
package com.meltalor.a.editors;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.account.Amount;

abstract class AbstractPaymentLookup extends AllocationType {
	private final AllocatedPayment source;

	AbstractPaymentLookup(AllocatedPayment source) {
		this.source = source;
	}

	@Override
	public Amount accountFor(PaidItem invoice) {
		// Null when this payment holds no allocation for the invoice, and then the plain total is
		// returned.
		ItemAmount amount = source.findAllocation(invoice);
		Amount total = invoice.computeTotal();
		// Adds back the amount this payment already allocated to the invoice.
		return (amount == null) ? total : total.add(amount.amount);
	}

	@Override
	public Set getExcluded() {
		Set excluded = new HashSet();
		for (Iterator it = source.getAllocations().iterator(); it.hasNext();) {
			ItemAmount p = (ItemAmount) it.next();
			excluded.add(p.invoice);
		}
		return excluded;
	}
}
