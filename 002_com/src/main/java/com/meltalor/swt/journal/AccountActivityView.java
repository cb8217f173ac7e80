package com.meltalor.swt.journal;

import com.meltalor.core.ledger.AccountActivityModel;
import com.meltalor.ledger.JournalModel;
import com.meltalor.ledger.SalesJournal;
import com.meltalor.ledger.TransactionActions;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.swt.dialogs.TableNames;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Journal view over a SalesJournal that shows an AccountPanel above its table.
 */
public class AccountActivityView extends TransactionPanel {

    public AccountActivityView(Composite container, SalesJournal journal) {
        super(container, journal);
    }

    
    @Override
    protected Table configureToolbar() {
        TransactionTable table = new TransactionTable(tableArea, getModel().getSource());
        Table root = table.getTable();
        // The table is registered under the name "AccountActivity" so it can be found by that
        // name.
        TableNames.register(root, "AccountActivity");
        return root;
    }

    @Override
    protected DateRangePanel createPanel(Composite container, JournalModel model) {
        return new AccountPanel(container, model);
    }
    
    
    @Override
    protected void addToolbar(TransactionActions actions) {
        super.addToolbar(actions);
        IconLoader.applyTheme(panel);
        // This cast assumes the actions are always a SalesJournal; any other TransactionActions
        // throws ClassCastException.
        SalesJournal journal = (SalesJournal) actions;
        IconLoader.applyTheme(panel, journal.createRowSource());
    }


    /**
     * Narrows the model type; throws ClassCastException if the model is not an
     * AccountActivityModel.
     */
    @Override
    public AccountActivityModel getModel() {
        return (AccountActivityModel) super.getModel();
    }
}
