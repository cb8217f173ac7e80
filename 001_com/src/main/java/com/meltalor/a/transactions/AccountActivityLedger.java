package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ListenerRegistry;

import java.util.Arrays;
import java.util.List;

/**
 * Customized view which lists Account Activity for one account
 */
public class AccountActivityLedger extends LedgerModel {

	public AccountActivityLedger(ServiceBinder serviceBinder, ListenerRegistry listeners) {
		super(new AccountActivitySelection(serviceBinder.returnData, false), defaultCriteria(), listeners, serviceBinder);
	}

	private static Criteria defaultCriteria() {
		// Clause 0 is ACCOUNT with empty text and clause 1 is empty. Empty dates mean unbounded,
		// and the range is open-ended.
		List list = Arrays.asList(new TypedValue[] { new TypedValue(Clause.ACCOUNT, ""), TypedValue.EMPTY });
		return new Criteria("", "", TransactionFilter.ALL, true, list);
	}

    @Override
    public List getAllowedDateKinds() {
        return Arrays.asList(new TransactionFilter[] { TransactionFilter.ALL });
    }

    /**
     * ACCOUNT is the only clause allowed for every filter, so setDateFilter resets any other
     * clause to NONE.
     */
    @Override
    List allowedClausesFor(TransactionFilter filterType) {
        return Arrays.asList(new Clause[] { Clause.ACCOUNT });
    }

    @Override
    public String getTitle() {
        return "Account Activity";
    }

    @Override
    public ImageResource getReportType() {
        return ImageResource.ACCOUNT_ACTIVITY;
    }

    @Override
    public AccountActivitySelection getSource() {
        return (AccountActivitySelection) super.getSource();
    }

    /**
     * Reads view 0, the clause the default criteria set to ACCOUNT. It is null while the text
     * resolves to no account.
     */
    public MoneyAccount getAccount() {
    	return ((SubLedgerPanels) views.get(0)).ledger.valueField().getAccount();
    }
    
}
