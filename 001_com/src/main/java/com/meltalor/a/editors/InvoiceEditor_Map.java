package com.meltalor.a.editors;

/**
 * The case numbers InvoiceEditor's switches use for each DocumentType: 1 quote, 2 invoice,
 * 3 credit note, 4 purchase invoice, 5 purchase credit note, 6 purchase order.
 */
final class InvoiceEditor_Map {
	static final int[] documentTypes = new int[DocumentType.values().length];

	static {
		documentTypes[DocumentType.QUOTE.ordinal()] = 1;
		documentTypes[DocumentType.SALES_INVOICE.ordinal()] = 2;
		documentTypes[DocumentType.SALES_CREDIT_NOTE.ordinal()] = 3;
		documentTypes[DocumentType.PURCHASE_INVOICE.ordinal()] = 4;
		documentTypes[DocumentType.PURCHASE_CREDIT_NOTE.ordinal()] = 5;
		documentTypes[DocumentType.PURCHASE_ORDER.ordinal()] = 6;
	}

	private InvoiceEditor_Map() {
	}
}
