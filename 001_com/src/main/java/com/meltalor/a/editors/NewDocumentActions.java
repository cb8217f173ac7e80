/*
 * Row kind for creating new documents, offering six types labelled "New " plus the type's label.
 * applyTo sends the document data to the session's tag store. On a VAT edit it only fetches
 * totals. Otherwise it creates the entry with the given balance and attaches each advance payment
 * to the resulting item by reposting that payment with one extra allocation. isNewDocument is true
 * and isExistingDocument is false.
 */
package com.meltalor.a.editors;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.EntryFacade;
import com.meltalor.account.Amount;

class NewDocumentActions extends AccountRowKind {
	NewDocumentActions(DocumentSession session) {
		this.session = session;
	}

	final DocumentSession session;

	String getDisplayName(DocumentType ed) {
		return "New " + ed.label;
	}

	String getDescription(DocumentType ed) {
		return "New " + ed.label;
	}

	void applyTo(DocumentData data, Amount balance, boolean vatEdit, Map advancePayments) {
		EntryFacade facade = this.session.getTagStore();
		// When vatEdit is true, the advance-payment map is not read.
		if (vatEdit)
			facade.fetchTotal(data);
		else
			applyAdvancePayments(facade.fetchEntry(data, balance), advancePayments);
	}

	/**
	 * Each advance payment (Bill to amount) is allocated that amount of the new invoice, its own
	 * details and tax code kept.
	 */
	private void applyAdvancePayments(PaidItem invoice, Map advancePayments) {
		for (Iterator i = advancePayments.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Bill payment = (Bill) entry.getKey();
			// The existing allocations are copied into a new list, so the new allocation is added
			// to the copy and goes after them; the list returned by getAllocations is not added
			// to.
			List allocations = new ArrayList(payment.getAllocations());
			allocations.add(new ItemAmount(invoice, (Amount) entry.getValue()));
			// Every argument except allocations is read back from the payment itself, so the
			// reposting changes only what the payment is allocated to.
			session.getJournal().updatePosting(payment, payment.getContact(), payment.getDescription(), payment.getDate(),
					payment.getNumber(), payment.getJob(), payment.getBankAccount(), payment.getBillAccount(), allocations,
					payment.getTaxCode());
		}
	}

	public boolean isNewDocument() {
		return true;
	}

	List getItems() {
		return Arrays.asList(new DocumentType[] { DocumentType.QUOTE, DocumentType.SALES_INVOICE, DocumentType.SALES_CREDIT_NOTE,
				DocumentType.PURCHASE_ORDER, DocumentType.PURCHASE_INVOICE, DocumentType.PURCHASE_CREDIT_NOTE });
	}

	public boolean isExistingDocument() {
		return false;
	}

	/**
	 * Always throws, since this kind is never an existing document.
	 */
	public boolean accepts(ServiceBinder params) {
		throw new IllegalStateException();
	}
}
