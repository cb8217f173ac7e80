/*
 * Runnable that deletes one contact through its ledger; DeleteSelectedAction queues it only after
 * the deletion checks pass.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger.view.ContactLedger;

class DeleteConfirmTask implements Runnable {
			@Override
			public void run() {
				// The entity and the ledger are fixed when the task is created.
				handler.delete( entity );
			}

			final Contact2 entity;

			final ContactLedger handler;

			final DeleteSelectedAction action;

			DeleteConfirmTask( final DeleteSelectedAction action, final ContactLedger handler, final Contact2 entity ) {
				this.action = action;
				this.handler = handler;
				this.entity = entity;
            }
        }
