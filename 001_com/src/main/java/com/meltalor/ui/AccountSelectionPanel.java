/*
 * Edits the accounts of one classification shown in a ValueField: it decides which entries belong,
 * builds edit models for new and existing accounts, and checks deletes with the user. Account
 * names are resolved through the field's findRecord, so a name the field cannot find stops the
 * operation with an exception.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public class AccountSelectionPanel extends ItemEditor {

	private Classification classification;

	public AccountSelectionPanel(ValueField content, Classification classification, ListenerRegistry changeListeners, AccessControl dialogs, HandlerFactory handlers) {
		super(content, changeListeners, dialogs, handlers);
		setAccount(classification);
	}

	public void setAccount(Classification classification) {
		// A null classification throws IllegalArgumentException; accepts and buildNewItem both
		// depend on it being set.
		Validate.notNull(classification);
		this.classification = classification;
	}
	
	@Override
	protected boolean isDeletable(final String name, final AccessControl dialogs) {
		LedgerStore pref = owner.getSession().getPreferences();
		Account t = findAccount(name);
		// The user's answer decides the delete; an unknown name has already thrown in findAccount.
		return DeleteActions.confirmDeleteAccount(dialogs, t, pref);
	}
	
	private Account findAccount(String title) {
		MoneyAccount a = getOwner().findRecord(title);
		if (a == null) {
			throw new IllegalArgumentException();
		}
		return a;
	}
	
	@Override
	protected ContentSupplier buildNewItem(String name) {
		LedgerStore pref = owner.getSession().getPreferences();
		// The new account is placed under the root node that the preferences hold for this panel's
		// classification.
		return AccountEditModel.newAccountNamed(pref, pref.getRoot(classification), name);
	}
	
	@Override
	protected ContentSupplier buildUpdatedItem(String selectedName) {
		LedgerStore pref = owner.getSession().getPreferences();
		Account old = findAccount(selectedName);
		return AccountEditModel.editAccount(old, pref);
	}
	
	protected String formatAccount(Account item) {
		return item.getName();
	}
	
	@Override
	public boolean accepts(NamedEntry item) {
		// An entry belongs here only when its code equals the classification's name.
		return classification.getName().equals(item.getCode());
	}

	@Override
	public String getTypeName() {
		return "Account";
	}

	@Override
	public ValueField getOwner() {
		return (ValueField) super.getOwner();
	}

	/** The field, under the name the transaction actions call it by. */
	public ValueField getModel() {
		return getOwner();
	}

	@Override
	protected String describe(Object item) {
		return formatAccount((Account) item);
	}
	
}
