/*
 * Action set for an AccountActivityView: it registers a ReportDataProvider with both flags true
 * and can build a RowSourceAction for the view's book. getSource returns the view as the
 * JournalModel.
 */
package com.meltalor.ledger;

import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.a.report.BaseReport;

public class SalesJournal
extends TransactionActions {

    /**
     * Field initializers run after the superclass constructor returns, so getActivityView can be
     * called here; any call the superclass constructor makes into this class still sees summary as
     * null.
     */
    private final com.meltalor.actions.ReconciledPeriodNavigator summary = new com.meltalor.actions.ReconciledPeriodNavigator( this.getActivityView().getSource());

    public SalesJournal(AccountActivityView view, ValidatedSetup setup) {
        super(view, setup);
    }

    @Override
    protected void registerDefaultActions2() {
        registerAction(registerDefaultActions(), true, true);
    }

    private BaseReport registerDefaultActions() {
        return new ReportDataProvider(this);
    }

    public AccountActivityView getActivityView() {
        return (AccountActivityView) super.getSource();
    }

    public com.meltalor.actions.BaseAction createRowSource() {
        Document book = getActivityView().getBookInstance();
        return new RowSourceAction(this, setup, book);
    }

    @Override
    public JournalModel getSource() {
        return getActivityView();
    }
}
