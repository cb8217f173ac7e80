/*
 * Wraps the session's account list for one document. Reads go straight to that NamedItemList,
 * while saves and deletes are built as AccountCommands tagged with the document's company key and
 * run through the document with an AccountCodec.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.DocumentType;
import com.meltalor.ledger2.Resolution;
import com.meltalor.ledger.settings.AccountCodec;
import com.meltalor.ledger.settings.AccountCommand;

import java.util.List;

public class AccountStore {

	private final NamedItemList store;
	private final String locale;
	private final Document context;

	public AccountStore(Document context) {
		this.context = context;
		this.store = context.getSession().accounts;
		// The company key is read once at construction and attached to every save and delete
		// command.
		this.locale = context.getCompanyKey();
	}

	public List listAll() {
		return store.getItems();
	}

	public Resolution findRecord(DocumentType instance) {
		return store.checkItem(instance);
	}

	public DocumentType saveRecord(DocumentType instance) {
		AccountCommand command = AccountCommand.forSave(instance, locale);
		return (DocumentType) context.execute(command, new AccountCodec());
	}

	public void deleteRecord(DocumentType instance) {
		AccountCommand command = AccountCommand.forDelete(instance, locale);
		context.execute(command, new AccountCodec());
	}

	public DocumentType findByKey(String key) {
		return store.findByName(key);
	}
}
