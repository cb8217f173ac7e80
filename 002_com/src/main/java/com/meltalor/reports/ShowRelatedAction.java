/*
 * Opens the contact selected in the owning panel through the app navigator.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.EventSource;

class ShowRelatedAction extends SelectionAction<Contact2> {
		final ContactActions owner;
		ShowRelatedAction( final ContactActions owner, final String string, final EventSource model ) {
			super( string, model );
			this.owner = owner;
        }

		@Override
        protected Contact2 getSelection() {
			// Read from the selection each time the action is checked.
			return owner.registry.getSelectedItem();
        }

		@Override
        protected void onSelected( final Contact2 t ) {
			// Passes only the contact; both other navigator arguments are null.
			owner.app.navigator.show( t, null, null );
        }
    }
