/*
 * Journal view built on TransactionPanel, using a FilterPanel and a table whose column settings
 * are registered under a fixed key.
 */
package com.meltalor.swt.journal;

import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ledger.JournalModel;
import com.meltalor.a.transactions.TransactionsView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * View the journal.
 */
public class JournalTable extends TransactionPanel {

	/**
	 * Standard constructor.
	 * @param parent the parent composite
	 * @param actions Action Handler.
	 */
	public JournalTable(final Composite parent, final TransactionsView actions) {
		super(parent, actions);
	}
	
	@Override
	protected FilterPanel createPanel(Composite parent, JournalModel model) {
		return new FilterPanel(parent, model);
	}
	
	@Override
	protected Table createTable() {
		// The base table is created first so WindowLayouts can register its columns under the
		// JournalList key before it is returned.
		Table t = super.createTable();
		WindowLayouts.persistTableColumns(t, "JournalList");
		return t;
	}
}
