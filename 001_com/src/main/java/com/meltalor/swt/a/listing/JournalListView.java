/*
 * Journal list panel that shows a FilterPanel as its content and keeps the inherited table. It
 * only adds persistence of the table's column layout under the "JournalList" key, apart from the
 * other lists.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.a.transactions.TransactionsView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class JournalListView extends ListPanel {
    public JournalListView(Composite parent, TransactionsView screen) {
        super(parent, screen);
    }

    @Override
    protected FilterPanel createContent(Composite parent,
            LedgerModel impl) {
        return new FilterPanel(parent, impl);
    }
    
    @Override
    protected Table createTable() {
        Table result = super.createTable();
        WindowLayouts.persistTableColumns(result, "JournalList");
        return result;
    }
}
