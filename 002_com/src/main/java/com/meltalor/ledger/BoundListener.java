/*
 * Listener that, on each event, stores a new ReportViewKey for the journal model in the setup's
 * primary store under the actions object; the ColumnSet cast event goes unused.
 */
package com.meltalor.ledger;

import com.meltalor.ui.ValidatedSetup;
import com.meltalor.util.Listener2;

class BoundListener implements Listener2
{
	final ValidatedSetup setup;
	final JournalModel journalModel;
	final TransactionActions actions;

	BoundListener(TransactionActions source, ValidatedSetup bar, JournalModel model)
	{
		this.actions = source;
		this.setup = bar;
		this.journalModel = model;
	}

    public void applyFilter(ColumnSet criteria)
	{
		this.setup.primaryStore.put(this.actions, new ReportViewKey(this.journalModel));
	}

	public void onEvent(Object event)
	{
		applyFilter((ColumnSet) event);
	}
}
