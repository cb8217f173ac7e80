/*
 * Builds an account-activity view on top of the journal model. The constructor hands the parent a
 * ReorderableList over the binder's session, default criteria whose first slot is an account
 * clause with empty text, and the listener registry. The overrides then pin the view to the single
 * ALL filter type and the single ACCOUNT clause. getAccount reads back whatever account the first
 * editable entry has resolved.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger.JournalModel;
import com.meltalor.ledger.ReorderableList;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ListenerRegistry;

import java.util.Arrays;
import java.util.List;

/**
 * Customized view which lists Account Activity for one account
 */
public class AccountActivityLedger extends JournalModel {

	public AccountActivityLedger(ServiceBinder serviceBinder, ListenerRegistry listeners) {
		super(new ReorderableList(serviceBinder, serviceBinder.session, false), defaultCriteria(), listeners, serviceBinder);
	}

	/**
	 * Starting criteria are empty from and to dates, the ALL filter and open-ended set to true.
	 * The first slot is an account clause with empty text and the second slot is the shared EMPTY
	 * value.
	 */
	private static ColumnSpec2 defaultCriteria() {
		List list = Arrays.asList(new TypedValue[] { new TypedValue(Criterion.ACCOUNT, ""), TypedValue.EMPTY });
		return new ColumnSpec2("", "", TransactionFilter.ALL, true, list);
	}

    @Override
    public List getAvailableTypes() {
        return Arrays.asList(new TransactionFilter[] { TransactionFilter.ALL });
    }

    /**
     * ACCOUNT is the only clause allowed for every filter, so setTransactionType resets any other
     * clause to NONE.
     */
    @Override
    protected List getClausesFor(TransactionFilter filterType) {
        return Arrays.asList(new Criterion[] { Criterion.ACCOUNT });
    }

    @Override
    public String getTitle() {
        return "Account Activity";
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.ACCOUNT_ACTIVITY;
    }

    @Override
    public ReorderableList getSource() {
        return (ReorderableList) super.getSource();
    }

    /**
     * Entry 0 is the slot that the default criteria make the account clause.
     */
    public MoneyAccount getAccount() {
    	return getEditableEntry(0).getSelectedRecord();
    }
    
}
