/*
 * A field naming one account: it lists the preferences' account nodes as items and resolves its
 * current name to a MoneyAccount.
 */
package com.meltalor.ui;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.document.DocumentSession;

import java.util.List;

public abstract class ValueField extends NamedItem {

	/**
	 * Passed to both toAccountItems and findAccount, so listing and lookup use the same setting.
	 */
	private final boolean includeClosed;

	public ValueField(DocumentSession session, String name, boolean includeClosed) {
		super(session, name);
		this.includeClosed = includeClosed;
	}

	@Override
	public List getItems() {
		LedgerStore cfg = getSession().getPreferences();
		List nodes = cfg.listNodes();
		return DeleteActions.toAccountItems(nodes, includeClosed);
	}

	/**
	 * The text the field holds: the chosen account's name, or what was typed.
	 */
	public String getValue() {
		return getName();
	}

	public MoneyAccount getSelectedRecord() {
		return getRecord();
	}

	public MoneyAccount getRecord() {
		// Resolves by the current name; AccountSelectionPanel treats a null result as an unknown
		// account.
		return findRecord(getName());
	}

	MoneyAccount findRecord(String name) {
		LedgerStore pref = getSession().getPreferences();
		return DeleteActions.findAccount(pref.listNodes(), name, includeClosed);
	}
	
}
