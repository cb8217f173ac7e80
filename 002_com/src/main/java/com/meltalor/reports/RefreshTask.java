/*
 * Refreshes the ledger view of whatever item the owner's panel has selected when the task runs.
 */
package com.meltalor.reports;

class RefreshTask implements Runnable {
			@Override
			public void run() {
				owner.panel.registry.getSelectedItem().getLedgerView().refresh();
			}

			final DeleteAllActivityItem owner;
			RefreshTask( final DeleteAllActivityItem owner ) {
				this.owner = owner;
            }
        }
