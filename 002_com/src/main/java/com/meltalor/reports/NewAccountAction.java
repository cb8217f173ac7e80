/*
 * Always-enabled creation action for the accounts menu, with the status text New and separate menu
 * and toolbar images. Running it looks up the AccountEditModel handler through the owner's context
 * and shows whatever newAccountModel returns at that moment.
 */
package com.meltalor.reports;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.a.editors.AccountEditModel;

/**
 * Opens the account dialog handler on the owner's new account model. It reads no selection.
 */
class NewAccountAction extends Action2 {
		final AccountsMenu owner;
		NewAccountAction( final AccountsMenu owner, final String name ) {
			super( name );
			this.owner = owner;
        }

		@Override
		public String getStatusText() {
			return "New";
        }

		@Override
		public ImageResource getIcon() {
			return ImageResource.ACCOUNTS;
        }

		@Override
		public ImageResource getToolbarIcon() {
			return ImageResource.MAC_NEW_SMALL;
        }

		@Override
		public boolean isEnabled() {
			// No selection or state gates it, unlike the selection-based account actions.
			return true;
        }

		@Override
        protected void doExecute() {
			// Each run calls newAccountModel again.
			owner.context.handlers.getHandler( AccountEditModel.class ).show( owner.newAccountModel() );
        }

		@Override
        public String getTooltip() {
			return "Create a new account";
        }
    }
