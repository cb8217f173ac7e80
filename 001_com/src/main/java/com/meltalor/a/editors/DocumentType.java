/*
 * Classifies invoicing documents into six kinds, each carrying a label and flags for purchase
 * side, credit note and quote. fromDocument picks a kind from a document's supplier, draft and
 * credit-note state, and isNetMode derives a mode from the purchase and credit-note flags.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;

public enum DocumentType {
	SALES_INVOICE("Invoice", false, false), 
	SALES_CREDIT_NOTE("Credit Note", false, true), 
	PURCHASE_INVOICE("Purchase Invoice", true, false),
	PURCHASE_CREDIT_NOTE("Purchase Credit Note", true, true), 
	QUOTE("Quote", false, false, true),
	PURCHASE_ORDER("Purchase Order", true, false, true);

	/**
	 * Returns a separate copy of the constants array, so the caller can change it freely.
	 */
	public static final DocumentType[] copyValues() {
		return values().clone();
	}

	public final String label;

	public final boolean purchase;

	public final boolean creditNote;

	public final boolean quote;

	DocumentType(String label, boolean supplier, boolean creditNote) {
		this(label, supplier, creditNote, false);
	}

	DocumentType(String label, boolean supplier, boolean creditNote, boolean quote) {
		this.label = label;
		this.purchase = supplier;
		this.creditNote = creditNote;
		this.quote = quote;
	}

	/**
	 * Supplier side is checked first, then draft, then credit note. Draft takes precedence, so a
	 * supplier draft that is also a credit note yields PURCHASE_ORDER, and a sales one yields
	 * QUOTE.
	 */
	public static DocumentType fromDocument(Document2 document) {
		if (document.isSupplier()) {
			if (document.isDraft()) {
				return PURCHASE_ORDER;
			}
			if (document.isCreditNote()) {
				return PURCHASE_CREDIT_NOTE;
			}
			return PURCHASE_INVOICE;
		}
		if (document.isDraft()) {
			return QUOTE;
		}
		if (document.isCreditNote()) {
			return SALES_CREDIT_NOTE;
		}
		return SALES_INVOICE;
	}

	public boolean isNetMode() {
		return PaidItem.sameSide(purchase, creditNote);
	}
}
