package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;
import com.meltalor.ui.dialogs.AccountDialog;

/**
 * Opens the account dialog handler on the owner's selected text. It reports isCreation as true.
 */
class ViewAccountActivityAction extends BaseAction {
		final AccountsMenu owner;
		
		ViewAccountActivityAction( final AccountsMenu owner, final String label ) {
			super( label );
			this.owner = owner;
        }

		@Override
		public IconKey getIcon() {
			return IconKey.ACCOUNT;
        }

		@Override
		public boolean isCreation() {
			return true;
        }

		@Override
        protected void execute() {
			owner.app.views.getHandler( AccountDialog.class ).open( owner.getSelectedText() );
        }
    }
