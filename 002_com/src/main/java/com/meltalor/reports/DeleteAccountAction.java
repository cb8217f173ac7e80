/*
 * Delete action for the account selected in the owning accounts menu. It is enabled only when the
 * base action allows it and the list service does not contain the selected account. On selection
 * it runs DeletionChecks with the prompter. If they pass, it calls setBusy(false) on the task
 * queue and queues an AccountDeleteTask to run later.
 */
package com.meltalor.reports;

import com.meltalor.ledger.account.Account;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.DeletionChecks;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.Prompter;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.EventSource;

class DeleteAccountAction extends SelectionAction<Account> {
		final AccountsMenu owner;
		final Prompter registry;
		
		DeleteAccountAction( final AccountsMenu owner, final String name, final EventSource model, Prompter registry ) {
			super( name, model );
			this.owner = owner;
			this.registry = registry;
        }

		@Override
		public int getFlags() {
			// The same flag value that DeleteSelectedAction uses.
			return 262271;
        }

		@Override
		public IconKey getIcon() {
			return IconKey.DELETE;
        }

		@Override
		public IconKey getLargeIcon() {
			return IconKey.DELETE_LARGE;
        }

		@Override
		public IconKey getSmallIcon() {
			return IconKey.DELETE_SMALL;
        }

		@Override
        protected Account getSelection() {
			// The selection is read from the menu's accounts on each call.
			return owner.accounts.getSelectedAccount();
        }

		@Override
        public String getTooltip() {
			return "Delete the selected account";
        }

		@Override
        public boolean isEnabled() {
			return super.isEnabled() && !owner.accounts.getListService().containsAccount( getSelection() );
        }

		@Override
        protected void onSelected( final Account account ) {
			final AccountListService contact = owner.accounts.getListService();
			// A refused check ends here, with nothing queued.
			if (!DeletionChecks.canDelete(registry, account, contact ))
				return;
			owner.app.taskQueue.setBusy( false ).invokeLater( new AccountDeleteTask(this, contact, account) );
        }
    }
