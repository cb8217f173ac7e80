/*
 * Reports how payment terms are in use: HAS_INVOICES when the service finds invoice usage,
 * otherwise HAS_QUOTES for delivery usage, otherwise null. The invoice check runs first, so it
 * wins when both apply.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.ContactUsage;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.PaymentTerms;

public class InvoiceDeletionCheck implements Resolver {
	final TransactionService controller;

	public InvoiceDeletionCheck(TransactionService controller) {
		this.controller = controller;
	}
	
	public Pair resolve(final PaymentTerms type) {
		if(controller.hasInvoiceUsage(type)) {
			return new Pair(ContactUsage.HAS_INVOICES);
		}
		if(controller.hasDeliveryUsage(type)) {
			return new Pair(ContactUsage.HAS_QUOTES);
		}
		return null;
	}
	
	public Pair resolve(final Object entity) {
		return resolve((PaymentTerms) entity);
	}
}
