/*
 * Shows the account selected in the owning accounts menu through the app navigator; it removes
 * nothing.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.EventSource;

class DeleteEntityAction extends SelectionAction<Account> {
		final AccountsMenu owner;
		DeleteEntityAction( final AccountsMenu owner, final String name, final EventSource model ) {
			super( name, model );
			this.owner = owner;
        }

		@Override
        protected Account getSelection() {
			// Read from the menu each time the action is checked.
			return owner.accounts.getSelectedAccount();
        }

		@Override
        public boolean isEnabled() {
			// Any other kind of account leaves the action disabled, which keeps the MoneyAccount
			// cast in onSelected from failing.
			return super.isEnabled() && getSelection() instanceof MoneyAccount;
        }

		@Override
        protected void onSelected( final Account account ) {
			owner.app.navigator.show( (MoneyAccount) account, null, null );
        }
    }
