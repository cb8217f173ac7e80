package com.meltalor.reports;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.a.editors.AccountEditModel;

/**
 * Opens the account dialog handler on the owner's new group model. It reports isCreation as true.
 */
class ViewAccountActivityAction extends Action2 {
		final AccountsMenu owner;
		
		ViewAccountActivityAction( final AccountsMenu owner, final String label ) {
			super( label );
			this.owner = owner;
        }

		@Override
		public ImageResource getIcon() {
			return ImageResource.ACCOUNT_ACTIVITY;
        }

		@Override
		public boolean isEnabled() {
			return true;
        }

		@Override
        protected void doExecute() {
			owner.context.handlers.getHandler( AccountEditModel.class ).show( owner.newGroupModel() );
        }
    }
