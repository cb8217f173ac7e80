package com.meltalor.transaction.view;

import com.meltalor.invoicing.StringSet;
import com.meltalor.ledger.settings.TransactionCodec;
import com.meltalor.ledger.settings.InvoiceContextCommand;
import com.meltalor.settings.InvoiceSerializer;
import com.meltalor.settings.TransactionRecord;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.BalanceFilter;
import com.meltalor.account.Amount;
import com.meltalor.util.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads and saves invoices by executing commands on the document.
 */
public class DocumentService {

	/**
	 * All four fields are captured once, in the constructor, from the same session.
	 */
	private final TransactionService store;
	private final StringSet kind;
	private final String locale;
	private final Document context;

	public DocumentService(Document context) {
		this.context = context;
		this.store = context.getSession().controller;
		this.kind = context.getSession().tags;
		this.locale = context.getCompanyKey();
	}

	/**
	 * Loads with isTax false and casts the result to Contact.
	 */
	public PaidItem load(DocumentData key, Amount total, Map expenses) {
		return (PaidItem) loadWith(key, total, false, expenses);
	}

	private Document2 loadWith(DocumentData key, Amount total,
			boolean isTax, Map items) {
		TransactionRecord command = TransactionRecord.create(key, total,
				isTax, locale, items);
		return (Document2) context.execute(command, new TransactionCodec());
	}

	/**
	 * The document must be a BaseInvoice, or a ClassCastException is thrown.
	 */
	public void save(PaidItem doc) {
		saveLocal((Document2) doc);
	}

	private void saveLocal(Document2 doc) {
		TransactionRecord record = TransactionRecord.forInvoice(doc, locale);
		context.execute(record, new TransactionCodec());
	}

	public void saveWithContext(Document2 doc, DocumentData contextKey) {
		// The timestamp is taken when the command is built, before it is executed.
		InvoiceContextCommand command = new InvoiceContextCommand(
				doc, contextKey, this.kind, this.locale, SystemClock.now());
		context.execute(command, new InvoiceSerializer());
	}

	public boolean isStored(PaidItem doc) {
		return store.contains(doc);
	}

	public List listFor(Contact2 owner,
			BalanceFilter types) {
		return store.list(owner, types);
	}

	/**
	 * Loads with isTax true, a zero total and an empty item map, and casts the result to
	 * ExemptItem.
	 */
	public ExemptItem loadDefault(DocumentData key) {
		return (ExemptItem) loadWith(key, Amount.ZERO, true, Collections.emptyMap());
	}

	public void save(ExemptItem doc) {
		saveLocal((Document2) doc);
	}
}
