/*
 * List model for one account's transactions that carries a running balance from row to row. The
 * account comes from the row filter; when it is null, getItems and buildRows return empty lists.
 * Each buildRows call updates the shared balance field before wrapping the entry, so the order
 * rows are built in decides the balances shown. In balance mode the sort order and the opening
 * balance come from the attachment store instead of the transaction store.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ReverseComparator;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.Formats;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BalanceList extends TransactionSet
{
    private final MoneyAccount account;
    /**
     * Running balance; stays null until the first matching row is built, and while null the header
     * shows no ending balance.
     */
    private Amount balance = null;
    private final boolean balanceMode;

    public BalanceList(DocumentSession book, RowFilter filter, boolean balanceMode, Comparator comparator, boolean reverse)
    {
        super(book, emptyRows(), filter, comparator, reverse);
        this.balanceMode = balanceMode;
        this.account = filter.getAccount();
    }

    /**
	 * Provide an empty list as a default.
	 * 
	 * @return an empty list.
	 */
    private static List emptyRows()
    {
        return Collections.emptyList();
    }

    @Override
    public List getItems()
    {
        if (this.account == null)
        {
            return Collections.emptyList();
        }
        return super.getItems();
    }

    @Override
    public List getSourceItems()
    {
        return Arrays.asList(new ColumnSpec[] {ColumnSpec.ID_PLAIN, 
                ColumnSpec.DATE_PLAIN,
                ColumnSpec.MEMO,
                ColumnSpec.CREDIT_WIDE,
                ColumnSpec.DEBIT_WIDE, 
                ColumnSpec.BALANCE });
    }

    /**
     * True for a null or credit-normal account; the result only picks the money format used for
     * the ending balance.
     */
    private boolean isDebitBalance()
    {
        if (this.account == null)
        {
            return true;
        }
        return this.account.getClassification().isCreditNormal();
    }

    @Override
    protected List buildRows(boolean alt, DocumentBase ledgerEntry)
    {
        if (this.account == null)
        {
            return Collections.emptyList();
        }
        final Amount balance = findBalance(ledgerEntry);
        final ListItem item = ListItem.createFiltered(ledgerEntry, this.account, balance, this.book.getAttachments());
        return Arrays.asList(new ListItem[] { item });
    }

    private Amount findBalance(DocumentBase ledgerEntry)
    {
        // A non-matching entry gets a null balance and leaves the running total untouched.
        if (!matches(ledgerEntry))
        {
            return null;
        }
        updateBalance(ledgerEntry);
        return this.balance;
    }

    private boolean matches(DocumentBase ledgerEntry)
    {
        // Outside balance mode every entry matches; in balance mode only entries the attachment
        // store marks as applicable to the account match.
        return !this.balanceMode || hasBalanceFor(ledgerEntry);
    }

    private boolean hasBalanceFor(DocumentBase ledgerEntry)
    {
        return this.book.getAttachments().isApplicable(this.account, ledgerEntry);
    }

    private void updateBalance(DocumentBase item)
    {
        final Amount delta = item.balanceOf(this.account);
        // The first matching entry seeds the total from computeBalance, then its own delta is
        // added. Example: seed 100 and delta 25 give 125; a next delta of -10 gives 115.
        if (this.balance == null)
        {
            this.balance = computeBalance(item);
        }
        
        this.balance = delta.add(this.balance);
    }

  
    /**
     * In balance mode the attachment store's target for the entry and account; otherwise the
     * transaction store's amount for the account at the entry's date.
     */
    public Amount computeBalance(DocumentBase entry)
    {
        if (this.balanceMode)
        {
            final Amount result = this.book.getAttachments().resolveTarget(entry, this.account);
            return result;
        }
        
        final Amount result = this.book.getTransactions().amountFor(entry.getDate(), this.account);
        return result;
    }

    @Override
    public String getHeaderPattern()
    {
        // MessageFormat choice: a count of 0 gives "0 Transactions", 1 gives "1 Transaction", 5
        // gives "5 Transactions".
        return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}" + describeEndingBalance();
    }

    private String describeEndingBalance()
    {
        if (this.balance == null)
        {
            return "";
        }
        return "          Ending Balance: " + Formats.formatMoney(this.balance, isDebitBalance());
    }

    @Override
    protected Comparator comparator()
    {
        // Balance-mode lists with an account sort by the attachment store's comparator for that
        // account, reversed when grouped; all others use the parent's comparator.
        if (this.account != null && this.balanceMode)
        {
            Comparator comparator = this.book.getAttachments().getComparator(this.account);
            if (this.grouped)
            {
                comparator = new ReverseComparator(comparator);
            }
            return comparator;
        }
        return super.comparator();
    }
}
