package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;
import com.meltalor.ui.dialogs.AccountDialog;

/**
 * Opens the account dialog handler on the owner's new label. It reads no selection.
 */
class NewAccountAction extends BaseAction {
		final AccountsMenu owner;
		NewAccountAction( final AccountsMenu owner, final String name ) {
			super( name );
			this.owner = owner;
        }

		@Override
		public String getCategory() {
			return "New";
        }

		@Override
		public IconKey getIcon() {
			return IconKey.ACCOUNT;
        }

		@Override
		public IconKey getSmallIcon() {
			return IconKey.NEW_SMALL;
        }

		@Override
		public boolean isCreation() {
			return true;
        }

		@Override
        protected void execute() {
			owner.app.views.getHandler( AccountDialog.class ).open( owner.getNewLabel() );
        }

		@Override
        public String getTooltip() {
			return "Create a new account";
        }
    }
