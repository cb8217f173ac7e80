/*
 * Supplies the text for each column of one report row, built from a document. The static factories
 * pick the row kind: a posting source, a plain transaction row, an item-totals row for an invoice,
 * or an amount row taken from a single posting. Subclasses implement getValue and isHeader.
 * getExportTypeOf visits the document with a RecordKindMapper to find its export icon.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.document.CompanySettings;
import com.meltalor.ui.ImageResource;

public abstract class ColumnSource {
	private final boolean header;
	protected final DocumentBase document;

	protected ColumnSource(boolean isHeader, DocumentBase document) {
		this.header = isHeader;
		this.document = document;
	}
	public abstract String getValue(ColumnSpec column);
	static ColumnSource createPostingSource(com.meltalor.invoicing.DocumentBase document,
			 MoneyAccount account, Amount direction, CompanySettings company) {
		return new PostingColumnSource(document, direction, account, company);
	}
	static ColumnSource forDocument(boolean header, DocumentBase document) {
		return new TransactionColumnSource(header, document);
	}
	static ColumnSource forInvoice(Document2 document) {
		// The same document is passed twice, once as the row's document and once as its invoice.
		return new ItemTotalsRow(false, document, document);
	}
	static ColumnSource forPosting(boolean forDerived,
			DocumentBase transaction, Posting posting) {
		MoneyAccount account = posting.getAccount();
		// The posting's amount serves as the row's direction, next to the posting's account.
		Amount direction = posting.getAmount();
		return new AmountRow(forDerived, transaction, account, direction);
	}
	public abstract boolean isHeader();
	public ImageResource getExportTypeOf() {
		return exportTypeOf(document);
	}
	public DocumentBase getDocument() {
		return document;
	}
	ImageResource exportTypeOf(DocumentBase document) {
		// The one-element array lets the mapper write its answer back from inside the visit. It
		// stays null if the mapper never sets it.
		final ImageResource[] resource = new ImageResource[] { null };
		document.accept(new RecordKindMapper(this, resource));
		return resource[0];
	}
}
