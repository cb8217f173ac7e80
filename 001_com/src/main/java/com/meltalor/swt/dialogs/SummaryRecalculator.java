package com.meltalor.swt.dialogs;

import com.meltalor.account.Account;
import com.meltalor.account.Ledger;
import com.meltalor.importexport.RowTable;
import com.meltalor.importexport.TransactionWriter;
import com.meltalor.invoicing.Company;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the accounts and account groups, each group before the accounts under it, so that an
 * import finds every "Group Under" already made. The fixed top-level accounts are not written.
 */
class SummaryRecalculator extends AbstractRowWriter {
    final ExportDataDialog owner;

    SummaryRecalculator(ExportDataDialog owner) {
        this.owner = owner;
    }

    @Override
    void write(RowTable builder, Company company) {
        Ledger ledger = company.ledger;
        List accounts = ledger.getAccountList();
        Collections.sort(accounts, Ledger.ACCOUNT_ORDER);
        for (Iterator i = ledger.getRootAccounts().iterator(); i.hasNext();) {
            writeChildren(builder, ledger, accounts, (Account) i.next());
        }
    }

    private void writeChildren(RowTable builder, Ledger ledger, List accounts, Account parent) {
        for (Iterator i = accounts.iterator(); i.hasNext();) {
            Account account = (Account) i.next();
            if (ledger.getParent(account) == parent) {
                TransactionWriter.writeAccount(builder, ledger, account);
                writeChildren(builder, ledger, accounts, account);
            }
        }
    }
}
