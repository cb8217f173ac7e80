/*
 * Observed action that passes the selected ledger account, cast to MoneyAccount, to the services
 * config's onAccountChanged, with null for the other two arguments.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

class ViewAccountAction extends ObservedAction {

	final AccountsMenu owner;

	ViewAccountAction(AccountsMenu owner, String name, ListenerRegistry registry) {
		super(name, registry);
		this.owner = owner;
	}

	protected void viewAccount(Account item) {
		owner.services.config.onAccountChanged((MoneyAccount) item, null, null);
	}

	@Override
	protected Account getTarget() {
		return owner.ledgerContext.getSelectedAccount();
	}

	/**
	 * Available only for money accounts, which guards the cast in viewAccount. A null selection
	 * also fails the instanceof test.
	 */
	@Override
	public boolean isAvailable() {
		return super.isAvailable() && (getTarget() instanceof MoneyAccount);
	}

	@Override
	protected void applyTo(Object object) {
		viewAccount((Account) object);
	}
}
