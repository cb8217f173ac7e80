/*
 * Observed action that opens the selected ledger account for editing. It builds an
 * AccountEditModel over the account and the ledger data, sets the activity view from the services
 * config, and then shows the model through the handler that the binder holds for AccountEditModel.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.util.ListenerRegistry;

class EditAction extends ObservedAction {

	final AccountsMenu owner;

	EditAction(AccountsMenu owner, String name, ListenerRegistry registry) {
		super(name, registry);
		this.owner = owner;
	}

	protected void editEntry(Account item) {
		AccountEditModel model = AccountEditModel.editAccount(item,
				owner.ledgerContext.getLedgerData());
		model.setActivityView(owner.services.config);
		// Opened through the editor registered under AccountEditModel.class in the binder.
		owner.services.binder.getHandler(AccountEditModel.class).show(model);
	}

	@Override
	protected Account getTarget() {
		return owner.ledgerContext.getSelectedAccount();
	}

	@Override
	public String getDisplayName() {
		return "Edit...";
	}

	@Override
	protected void applyTo(Object object) {
		editEntry((Account) object);
	}

}
