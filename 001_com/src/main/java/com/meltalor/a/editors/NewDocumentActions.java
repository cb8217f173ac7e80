package com.meltalor.a.editors;

import java.util.Arrays;
import java.util.List;

import com.meltalor.invoicing.DocumentData;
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

	/**
	 * A VAT edit fetches the whole total and ignores balance.
	 */
	void applyTo(DocumentData data, Amount balance, boolean vatEdit) {
		EntryFacade facade = this.session.getTagStore();
		if (vatEdit)
			facade.fetchTotal(data);
		else
			facade.fetchEntry(data, balance);
	}

	public boolean isVisible() {
		return true;
	}

	List getItems() {
		// The order of this list is the order in which the entries are listed.
		return Arrays.asList(new DocumentType[] { DocumentType.QUOTE, DocumentType.SALES_INVOICE, DocumentType.SALES_CREDIT_NOTE,
				DocumentType.PURCHASE_ORDER, DocumentType.PURCHASE_INVOICE, DocumentType.PURCHASE_CREDIT_NOTE });
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Always throws, since this kind is never selectable.
	 */
	public boolean accepts(ServiceBinder params) {
		throw new IllegalStateException();
	}
}
