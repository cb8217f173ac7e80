package com.meltalor.swt.journal;

import com.meltalor.a.transactions.AccountActivityLedger;
import com.meltalor.ledger.JournalModel;
import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Journal view over a PrintableListScreen that shows an AccountPanel above its table.
 */
public class AccountActivityView extends TransactionPanel {

    public AccountActivityView(Composite container, PrintableListScreen journal) {
        super(container, journal);
    }

    
    @Override
    protected Table createTable() {
        TransactionTable table = new TransactionTable(content, getModel().getSource());
        Table root = table.getTable();
        // The table is registered under the name "AccountActivity" so it can be found by that
        // name.
        WindowLayouts.persistTableColumns(root, "AccountActivity");
        return root;
    }

    @Override
    protected DateRangePanel createPanel(Composite container, JournalModel model) {
        return new AccountPanel(container, model);
    }
    
    
    @Override
    protected void addToolbar(TransactionsView actions) {
        super.addToolbar(actions);
        WidgetUtils.addSpacerItem(toolbar);
        // This cast assumes the actions are always a PrintableListScreen; any other TransactionsView
        // throws ClassCastException.
        PrintableListScreen journal = (PrintableListScreen) actions;
        WidgetUtils.addToolBarItem(toolbar, journal.createPrintAction());
    }


    /**
     * Narrows the model type; throws ClassCastException if the model is not an
     * AccountActivityLedger.
     */
    @Override
    public AccountActivityLedger getModel() {
        return (AccountActivityLedger) super.getModel();
    }
}
