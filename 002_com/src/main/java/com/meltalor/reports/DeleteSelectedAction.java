/*
 * Deletes the contact selected in the owning ContactActions panel. On selection it gets the
 * document's contact ledger and runs DeletionChecks with the app's deletion rules. Only if they
 * pass does it call setBusy(false) on the task queue and queue a DeleteConfirmTask.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger.view.ContactLedger;
import com.meltalor.ui.DeletionChecks;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.EventSource;

class DeleteSelectedAction extends SelectionAction<Contact2> {
		final ContactActions owner;

		DeleteSelectedAction( final ContactActions owner, final String name, final EventSource model ) {
			super( name, model );
			this.owner = owner;
		}

		@Override
		public int getFlags() {
			// The same flag value that DeleteAccountAction uses.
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
        protected Contact2 getSelection() {
			return owner.registry.getSelectedItem();
        }

		@Override
        public String getTooltip() {
			// The type label is lower-cased, so a label of Customer gives "Delete the selected
			// customer".
			return "Delete the selected " + owner.getEntityName().toLowerCase();
        }

		@Override
        protected void onSelected( final Contact2 entity ) {
			final ContactLedger handler = owner.registry.getService().getLedger();
			// A refusal returns before anything is queued.
			if (!DeletionChecks.canDelete(owner.app.deletionRules, entity, handler))
				return;
			owner.app.taskQueue.setBusy( false ).invokeLater( new DeleteConfirmTask(this, handler, entity) );
        }

    }
