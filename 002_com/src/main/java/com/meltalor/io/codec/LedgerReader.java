package com.meltalor.io.codec;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.ledger.LoadOptions;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger.io.TransactionView;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads ledger entries and returns a controller over the supplied books.
 */
public class LedgerReader implements ObjectReader {

	private com.meltalor.account.Ledger accounts;
	private ContactBook vatSettings;
	private TaxCodeRegistry settings;
	private TransactionRegister ledger;
	private NamedItemList context;
	private DocumentNumbers parentRecord;
	private final LoadOptions options;
	private final com.meltalor.account.MoneyAccount rules;

	public LedgerReader(com.meltalor.account.Ledger a, TransactionRegister l, ContactBook s, TaxCodeRegistry settings,
			NamedItemList context, DocumentNumbers parent,
			com.meltalor.account.MoneyAccount rules, LoadOptions options) {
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
	public TransactionService read(VersionedDataInput sr, int version) throws IOException {
		readEntries(sr, false);
		// Version 182 appends a second list of exempt entries after the regular list; version 23
		// records have only the regular list.
		if(version >= 182) {
			readEntries(sr, true);
		}
		return new TransactionService(accounts, ledger, vatSettings, parentRecord, context);
	}

	private void readEntries(VersionedDataInput sr, boolean exempt) throws IOException {
		List items = sr.readList(new TransactionViewCodec());
		List loaded = new ArrayList();
		for(Iterator i = items.iterator(); i.hasNext();) {
			TransactionView item = (TransactionView)i.next();
			loaded.add(toEntry(item, exempt));
		}
		// Each list's entries are converted first and then added to the ledger together.
		ledger.addAll(loaded);
	}

	/**
	 * Builds a draft from the stored view, then wraps it as an exempt item or a contact depending
	 * on the list it came from.
	 */
	private Document2 toEntry(TransactionView item, boolean exempt) {
		DocumentData cmd = item.createDraft(accounts, settings, vatSettings, context, rules, options);
		return exempt
			 ? (Document2) new ExemptItem(item.id, cmd)
			 : (Document2) new PaidItem(item.id, cmd);
	}
}
