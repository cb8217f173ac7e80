/*
 * Opens an account dialog for the account selected in the owning accounts menu. The dialog is
 * built with the menu's account type and the app navigator and goes through the views handler
 * registered for AccountDialog.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.actions.SelectionAction;
import com.meltalor.ui.dialogs.AccountDialog;
import com.meltalor.util.EventSource;

class EditAccountAction extends SelectionAction<Account> {
		final AccountsMenu owner;
		
		EditAccountAction( final AccountsMenu owner, final String name, final EventSource model ) {
			super( name, model );
			this.owner = owner;
        }

		@Override
        protected Account getSelection() {
			// Read from the menu each time.
			return owner.accounts.getSelectedAccount();
        }

		@Override
        public String getLabel() {
			// A fixed label that does not depend on the selected account.
			return "Edit...";
        }

		@Override
        protected void onSelected( final Account account ) {
			final AccountDialog dialog = AccountDialog.create( account, owner.getAccountType(), owner.app.navigator );
			owner.app.views.getHandler( AccountDialog.class ).open( dialog );
        }
    }
