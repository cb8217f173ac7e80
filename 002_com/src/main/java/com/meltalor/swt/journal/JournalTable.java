package com.meltalor.swt.journal;

import com.meltalor.swt.dialogs.TableNames;
import com.meltalor.ledger.JournalModel;
import com.meltalor.ledger.TransactionActions;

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
	public JournalTable(final Composite parent, final TransactionActions actions) {
		super(parent, actions);
	}
	
	/**
	 * The journal uses a plain FilterPanel over its model.
	 */
	@Override
	protected FilterPanel createPanel(Composite c2, JournalModel model) {
		return new FilterPanel(c2, model);
	}
	
	@Override
	protected Table configureToolbar() {
		// The name "JournalList" is set on the table returned by the inherited configuration,
		// after it has been built.
		Table t = super.configureToolbar();
		TableNames.setName(t, "JournalList");
		return t;
	}
}
