/*
 * Creation action that opens a blank contact dialog for the owning panel's contact type. Its icon
 * and label follow that type. Running it finds the ContactDialog entry for the current document,
 * creates the dialog with an empty string argument and opens it through the views handler.
 */
package com.meltalor.reports;

import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;
import com.meltalor.ui.dialogs.ContactDialog;

class NewContactAction extends BaseAction {
		final ContactActions owner;
		NewContactAction( final ContactActions owner, final String name ) {
			super( name );
			this.owner = owner;
        }

		@Override
		public String getCategory() {
			return "New";
        }

		@Override
		public IconKey getIcon() {
			// Reuses the panel's type-to-icon mapping, so an unknown type throws here too.
			return ContactActions.titleFor( owner.getContactType() );
        }

		@Override
		public IconKey getSmallIcon() {
			return IconKey.NEW_SMALL;
        }

		@Override
        public String getLabel() {
			return "New " + owner.getEntityName() + "...";
        }

		@Override
		public boolean isCreation() {
			return true;
        }

		@Override
        protected void execute() {
			final DialogRegistry registry = owner.app.findEntry( owner.registry.getService(), ContactDialog.class );
			ContactDialog dialog = ContactDialog.create( registry, owner.getContactType(), "" );
			owner.app.views.getHandler( ContactDialog.class ).open( dialog );
        }

		@Override
        public String getTooltip() {
			return "Create a new " + owner.getEntityName().toLowerCase();
        }
    }
