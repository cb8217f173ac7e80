/*
 * Recomputes the owner's layout options when the selection changes, and picks the
 * multiple-selection layout when two or more indexes are selected.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.util.Listener2;

class SelectionCountListener implements Listener2<Contact2> {
		final ContactMenu owner;
		SelectionCountListener( final ContactMenu owner ) {
			this.owner = owner;
        }

		/**
		 * The contact argument is ignored.
		 */
		public void onEvent( final Contact2 contact ) {
			final boolean multiple = owner.owner.getSelectedIndexes().length >= 2;
			owner.applyOptions( owner.createLayoutSelection( multiple ) );
        }
    }
