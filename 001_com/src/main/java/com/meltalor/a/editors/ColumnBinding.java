/*
 * Pairs a display name with an account selection panel built around a validating text field. Both
 * are wired to the owning rows model's session, change listeners and settings, and to the handler
 * registered for account editing. getDelegate returns the field that the panel wraps.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.ValueField;

public class ColumnBinding {

	private final String name;

	/**
	 * the binding delegate
	 */
	private final AccountSelectionPanel binding;

	final AccountRowsModel owner;

	public ColumnBinding(AccountRowsModel owner, String displayName,
			Classification classification,
			MoneyAccount account) {
		this.owner = owner;
		this.name = displayName;
		// The field starts out holding the given account's name, so account must not be null here.
		ValidatingField text = new ValidatingField(this,
				owner.context.session,
				account.getName(),
				false,
				owner);
		this.binding = new AccountSelectionPanel(text,
				classification,
				owner.changeListeners, owner.context.settings,
				owner.context.binder.getHandler(
						AccountEditModel.class));
	}

	public String getName() {
		return name;
	}

	public AccountSelectionPanel getBinding() {
		return binding;
	}

	public ValueField getDelegate() {
		return binding.getOwner();
	}
}
