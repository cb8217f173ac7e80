/*
 * Listener that casts each event payload to a ColumnSpec2 and passes the ledger and a new
 * ApplyCommand to the context's onSelected callback. The command is built from rowSource, so it
 * takes the criteria rowSource holds at that moment.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.JournalModel;

import com.meltalor.ui.ContextConfig;
import com.meltalor.util.Listener2;

class ColumnListener implements Listener2 {

	final ContextConfig config;

	final JournalModel rowSource;

	final TransactionsView ledger;

	ColumnListener(TransactionsView ledger, ContextConfig config,
			JournalModel rowSource) {
		this.ledger = ledger;
		this.config = config;
		this.rowSource = rowSource;
	}

	public void onChange(final ColumnSpec2 spec) {
		config.callbacks.onSelected(ledger, new ApplyCommand(rowSource));
	}

	public void onEvent(Object o) {
		// A payload that is not a ColumnSpec2 throws ClassCastException here.
		onChange((ColumnSpec2) o);
	}
}
