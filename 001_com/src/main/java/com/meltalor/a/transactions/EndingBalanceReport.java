/*
 * Produces a running-balance list for the single account taken from the AccountSource, passing no
 * columns to the parent and returning the short column set from getSourceItems. Each row built by
 * buildRows adds the item's balance for that account to endingBalance, which is seeded on the
 * first counted item either from the balance calculator when useMatching is set or from the
 * opening balance at that item's date. Rows therefore rely on being built in the comparator's
 * order, and the summary appends the last running balance once any counted row has been built.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EndingBalanceReport extends TransactionSet {
    private final MoneyAccount filterKey;

    private Amount endingBalance = null;

    private final boolean useMatching;

    public EndingBalanceReport(final DocumentSession session, AccountSource source, boolean useMatching) {
        super(session, noColumns(), source);

        this.useMatching = useMatching;
        this.filterKey = source.getAccount();
    }

    private static List noColumns() {
        return Collections.emptyList();
    }

    @Override
    public List getItems() {
        if (filterKey == null) {
            return Collections.emptyList();
        } else {
            return super.getItems();
        }
    }

    @Override
    public List getSourceItems() {
        return Arrays.asList(new ColumnSpec[] { ColumnSpec.ID_SHORT, ColumnSpec.DATE_SHORT, ColumnSpec.MEMO,
                ColumnSpec.CREDIT_SHORT, ColumnSpec.DEBIT_SHORT, ColumnSpec.BALANCE });
    }

    private boolean isDebitAccount() {
        if (filterKey == null) {
            return true;
        } else {
            // The sign flag handed to formatMoney is whether the account's classification is
            // credit-normal; with no account it defaults to true.
            return filterKey.getClassification().isCreditNormal();
        }
    }

    @Override
    protected List buildRows(boolean subitem, DocumentBase item) {
        if (filterKey == null) {
            return Collections.emptyList();
        }

        // Items that fail the filter get a null balance yet still produce a row.
        Amount bal = endingBalanceFor(item);

        return Arrays.asList(ColumnSource.forAccount(item, filterKey, bal, book.balanceCalculator()));
    }

    @Override
    public String getSummary() {
        final String format = "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}";

        return format + endingBalanceText();
    }

    private String endingBalanceText() {
        if (endingBalance == null) {
            return "";
        } else {
            return "          Ending Balance: " + Formats.formatMoney(endingBalance, isDebitAccount());
        }
    }

    private Amount endingBalanceFor(DocumentBase item) {
        if (!passesFilter(item)) {
            return null;
        } else {
            updateEndingBalance(item);

            return endingBalance;
        }
    }

    private boolean passesFilter(DocumentBase item) {
        return !useMatching || matchesFilter(item);
    }

    private boolean matchesFilter(DocumentBase item) {
        return book.balanceCalculator().isIncluded(filterKey, item);
    }

    private void updateEndingBalance(DocumentBase item) {
        Amount amt = item.balanceOf(filterKey);

        if (endingBalance == null) {
            // Seeding happens once and later calls only add each item's amount; e.g. a seed of 100
            // with item amounts 20 then -5 gives balances 120 then 115.
            endingBalance = initialBalance(item);
        }

        endingBalance = amt.add(endingBalance);
    }

    public Amount initialBalance(DocumentBase item) {

        if (useMatching) {
            return book.balanceCalculator().amountFor(item, filterKey);
        } else {
            return book.openingBalances().balanceAt(item.getDate(), filterKey);
        }
    }

    @Override
    protected Comparator comparator() {
        // The calculator's ordering is used only in matching mode, so the running balance follows
        // the order in which it counts items.
        if (filterKey != null && useMatching) {
            return book.balanceCalculator().comparatorFor(filterKey);
        } else {
            return super.comparator();
        }
    }
}
