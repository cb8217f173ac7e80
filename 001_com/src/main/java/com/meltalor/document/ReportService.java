/*
 * Reads account mappings from the document on each call and saves default account selections. A
 * save goes through session.fetchRecord as a timestamped EditDefaultAccounts record.
 */
package com.meltalor.document;

import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.journal.DefaultAccountsHandler;
import com.meltalor.journal.EditDefaultAccounts;
import com.meltalor.util.SystemClock;

import java.util.List;
import java.util.Map;

public class ReportService {

    private final DocumentSession session;

    public ReportService(DocumentSession session) {
        this.session = session;
    }

    public Map getMappings() {
        return mappings().getMappings();
    }

    public MoneyAccount getTaxLiabilityAccount() {
        return mappings().getTaxLiabilityAccount();
    }

    public void saveDefaultAccounts(List selections) {
        // The edit is built from the mappings current at call time together with the new
        // selections, the user name and the current time.
        final EditDefaultAccounts edit = new EditDefaultAccounts(session.getDocument().getAccountMappings(),
                selections, session.getUserName(), SystemClock.now());
        session.fetchRecord(edit, new DefaultAccountsHandler());
    }

    /**
     * Fetched on every call, so reads always reflect the document's latest mappings object.
     */
    private AccountMappings mappings() {
        return session.getDocument().getAccountMappings();
    }

}
