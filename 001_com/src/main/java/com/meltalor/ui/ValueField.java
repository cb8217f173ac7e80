package com.meltalor.ui;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.session.DocumentPreferences;
import com.meltalor.document.DocumentSession;

import java.util.List;

public abstract class ValueField extends NamedItem {

	/**
	 * The same flag governs both listing and lookup, so a name chosen from getItems can always be
	 * looked up again.
	 */
	private final boolean includeClosed;

	public ValueField(DocumentSession session, String name, boolean includeClosed) {
		super(session, name);
		this.includeClosed = includeClosed;
	}

	@Override
	public List getItems() {
		DocumentPreferences cfg = getSession().getPreferences();
		List nodes = cfg.listNodes();
		return DeleteActions.toAccountItems(nodes, includeClosed);
	}

	public MoneyAccount getSelectedRecord() {
		return getRecord();
	}

	public MoneyAccount getRecord() {
		return findRecord(getName());
	}

	/**
	 * May return null; AccountSelectionPanel treats null as a missing account.
	 */
	MoneyAccount findRecord(String name) {
		DocumentPreferences pref = getSession().getPreferences();
		return DeleteActions.findAccount(pref.listNodes(), name, includeClosed);
	}
	
}
