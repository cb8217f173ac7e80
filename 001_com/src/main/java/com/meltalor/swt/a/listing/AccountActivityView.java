/*
 * Shows account activity as a list panel whose table is a TransactionTable fed from the activity
 * ledger's source, with its column layout remembered under its own key. Its content is an
 * AccountPanel, and its toolbar gets the inherited actions, then a spacer and the screen's print
 * item.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.a.transactions.AccountActivityLedger;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.a.transactions.TransactionsView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class AccountActivityView extends ListPanel {

	public AccountActivityView(Composite parent, PrintableListScreen screen) {
		super(parent, screen);
	}
	
	@Override
	protected Table createTable() {
		Table result = new TransactionTable(contentArea, getActivityModel().getSource()).getTable();
		WindowLayouts.persistTableColumns(result, "AccountActivity");
		return result;
	}

	@Override
	protected DatePanel createContent(Composite parent, LedgerModel input) {
		return new AccountPanel(parent, input);
	}

	@Override
	protected void addActions(TransactionsView screen) {
		super.addActions(screen);
		WidgetUtils.addSpacerItem(toolBar);
		// The screen passed in must be a PrintableListScreen, or this cast throws
		// ClassCastException.
		PrintableListScreen printable = (PrintableListScreen)screen;
		WidgetUtils.addToolBarItem(toolBar, printable.getPrintItem());
	}
	
	public AccountActivityLedger getActivityModel() {
		// This cast requires the inherited model to be an AccountActivityLedger.
		return (AccountActivityLedger) super.getModel();
	}

	@Override
	public LedgerModel getModel() {
		return getActivityModel();
	} 
}
