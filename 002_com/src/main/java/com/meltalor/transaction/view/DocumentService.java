/*
 * Invoice loads and saves run as commands through the document, while membership checks and
 * listings read the session's DocumentController directly. load and loadDefault share loadWith,
 * which builds a TransactionRecord with the document's company key and decodes the result with a
 * TransactionCodec. The two save overloads share saveLocal in the same way. saveWithContext
 * instead sends an InvoiceContextCommand carrying the session's tags and the current time, decoded
 * with an InvoiceSerializer.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.TagSet;
import com.meltalor.ledger.settings.TransactionCodec;
import com.meltalor.ledger.settings.InvoiceContextCommand;
import com.meltalor.settings.InvoiceSerializer;
import com.meltalor.settings.TransactionRecord;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.DocumentController;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger2.TaxFilter;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.Clock;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads and saves invoices by executing commands on the document.
 */
public class DocumentService {

	private final DocumentController store;
	private final TagSet kind;
	private final String locale;
	private final Document context;

	public DocumentService(Document context) {
		this.context = context;
		this.store = context.getSession().controller;
		this.kind = context.getSession().tags;
		this.locale = context.getCompanyKey();
	}

	public Contact load(ReturnDraft key, Money total, Map expenses) {
		// The regular load passes isTax false and casts the result to Contact, so the command must
		// return an invoice of that type.
		return (Contact) loadWith(key, total, false, expenses);
	}

	private BaseInvoice loadWith(ReturnDraft key, Money total,
			boolean isTax, Map items) {
		TransactionRecord command = TransactionRecord.create(key, total,
				isTax, locale, items);
		return (BaseInvoice) context.execute(command, new TransactionCodec());
	}

	public void save(Contact doc) {
		saveLocal((BaseInvoice) doc);
	}

	private void saveLocal(BaseInvoice doc) {
		TransactionRecord record = TransactionRecord.forInvoice(doc, locale);
		context.execute(record, new TransactionCodec());
	}

	public void saveWithContext(BaseInvoice doc, ReturnDraft contextKey) {
		InvoiceContextCommand command = new InvoiceContextCommand(
				doc, contextKey, this.kind, this.locale, Clock.now());
		context.execute(command, new InvoiceSerializer());
	}

	public boolean isStored(Contact doc) {
		return store.contains(doc);
	}

	public List listFor(Contact2 owner,
			TaxFilter types) {
		return store.list(owner, types);
	}

	public ExemptItem loadDefault(ReturnDraft key) {
		// The default load uses a zero total, an empty item map and isTax true, and casts the
		// result to ExemptItem.
		return (ExemptItem) loadWith(key, Money.ZERO, true, Collections.emptyMap());
	}

	public void save(ExemptItem doc) {
		saveLocal((BaseInvoice) doc);
	}
}
