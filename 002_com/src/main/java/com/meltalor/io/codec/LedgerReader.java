/*
 * Loads a ledger page by reading one or two lists of TransactionView records, turning each item
 * into an entry and adding the entries to the supplied Ledger. It then returns a
 * DocumentController built over the same collaborators. Version 23 data holds one list; from
 * version 182 a second list follows, whose items become ExemptItem instead of Contact. Every draft
 * is built against the same account book, tax registry, contact book, item list, rules and load
 * options passed to the constructor.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentController;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger.LoadOptions;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.io.TransactionView;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LedgerReader implements PageLoader {

	private AccountBook accounts;
	private ContactBook vatSettings;
	private TaxCodeRegistry settings;
	private Ledger ledger;
	private NamedItemList context;
	private DocumentNumbers parentRecord;
	private final LoadOptions options;
	private final com.meltalor.ledger.account.Account2 rules;

	public LedgerReader(AccountBook a, Ledger l, ContactBook s, TaxCodeRegistry settings,
			NamedItemList context, DocumentNumbers parent,
			com.meltalor.ledger.account.Account2 rules, LoadOptions options) {
		this.accounts = a;
		this.vatSettings = s;
		this.settings = settings;
		this.context = context;
		this.ledger = l;
		this.parentRecord = parent;
		this.rules = rules;
		this.options = options;
	}

	@Override
	public int[] getVersions() {
		return new int[] { 23, 182 };
	}

	@Override
	public DocumentController read(SectionReader sr, int version) throws IOException {
		// Both lists are stored back to back, so the first list must be read before the second.
		// The second list exists only in version 182 and later data.
		readEntries(sr, false);
		if(version >= 182) {
			readEntries(sr, true);
		}
		return new DocumentController(accounts, ledger, vatSettings, parentRecord, context);
	}

	private void readEntries(SectionReader sr, boolean exempt) throws IOException {
		List items = sr.readList(new TransactionViewCodec());
		List loaded = new ArrayList();
		for(Iterator i = items.iterator(); i.hasNext();) {
			TransactionView item = (TransactionView)i.next();
			loaded.add(toEntry(item, exempt));
		}
		// A whole list is converted first and then handed to the ledger in a single addAll call.
		ledger.addAll(loaded);
	}

	private BaseInvoice toEntry(TransactionView item, boolean exempt) {
		// The draft is built the same way for both lists; only the wrapper type depends on the
		// exempt flag.
		ReturnDraft cmd = item.createDraft(accounts, settings, vatSettings, context, rules, options);
		return exempt
			 ? (BaseInvoice) new ExemptItem(item.id, cmd)
			 : (BaseInvoice) new Contact(item.id, cmd);
	}
}
