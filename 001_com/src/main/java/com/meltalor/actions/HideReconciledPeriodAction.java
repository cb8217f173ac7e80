/*
 * Checkable toggle for the navigator's list that adds a starting-key condition to the row filter
 * or replaces it. It counts as checked whenever the filter is not set to all accounts. Executing
 * builds a condition from the current state, then applies the new filter while keeping the
 * selected item.
 */
package com.meltalor.actions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.LedgerFacade;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.a.transactions.Condition;
import com.meltalor.a.transactions.RowFilter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class HideReconciledPeriodAction extends Action2 {

    final TransactionNavigator navigator;

    HideReconciledPeriodAction(TransactionNavigator navigator, String text, boolean checkable) {
        super(text, checkable);
        this.navigator = navigator;
    }

    @Override
    public boolean isChecked() {
        return !navigator.model.getRowFilter().isAllAccounts();
    }

    @Override
    protected void doExecute() {
        DocumentBase selected = navigator.model.getSelectedItem();
        RowFilter reconciled = navigator.model.getRowFilter().withCondition(buildPeriod());
        navigator.model.apply(reconciled, selected);
    }

    private Condition buildPeriod() {
        // When unchecked, a condition starting at the key from computeRange is built; when already
        // checked, Condition.ANY replaces it.
        if (!isChecked()) {
            DocumentSession data = navigator.model.getBook();
            MoneyAccount account = navigator.model.getRowFilter().getAccount();
            LedgerFacade system = data.getAttachments();
            
            Comparator comparator = system.getComparator(account);            
            // Copied into a LinkedList so that sorting and the later removals do not change the
            // session's own transaction list.
            LinkedList list = new LinkedList(data.getTransactions().getItems());
            Collections.sort(list, comparator);
            
            SortKey fromDate = computeRange(system, account, list);
            ComparisonFilter filter = new ComparisonFilter(this, null, system, account);
            return new Condition(filter, fromDate, false);
        } 
        return Condition.ANY;
    }

    private SortKey computeRange(LedgerFacade system, MoneyAccount account, List list) {
        // Transactions that do not contain the account are dropped first, so the index found below
        // counts only that account's transactions.
        removeUnreconciled(list, account);
        // Scans in comparator order for the first transaction for which isApplicable is false; if
        // every one passes, list.size() is the stopping index.
        for (int i = 0; i < list.size(); i++) {
            if (!system.isApplicable(account, (DocumentBase) list.get(i))) {
                return computeRangeAt(system, account, list, i);
            }
        }
        return computeRangeAt(system, account, list, list.size());
    }

    private void removeUnreconciled(List list, MoneyAccount account) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            if (!((DocumentBase) it.next()).containsAccount(account))
                it.remove();
        }
    }

    private SortKey computeRangeAt(LedgerFacade system, MoneyAccount account, List list, int i) {
        // Takes the element two places before the stopping index. A stop at 5 looks up element 3,
        // and a stop at 0 or 1 gives null.
        int j = i - 2;
        if (j < 0)
            return null;
        return system.findEntry(account, (DocumentBase) list.get(j));
    }
}
