package com.meltalor.ledger;

import com.meltalor.ledger2.AccountPosting;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.view.LineView;
import com.meltalor.ui.IconKey;

/**
 * A superclass for objects in list models that hold references to {@link LedgerEntity ledger entities}.
 */
public abstract class ListItem
{
    /**
     * The entity this row stands for; subclasses format its columns.
     */
    protected final LedgerEntity journal;

    protected ListItem(LedgerEntity bay)
    {
        this.journal = bay;
    }

    public abstract String formatColumn(ColumnSpec col);

    /**
     * The balance may be null; BalanceList passes null for entries that do not match in balance
     * mode. Note that balance comes before account in the row constructor.
     */
    static ListItem createFiltered(LedgerEntity journal, Account2 account, Money balance, LineView source)
    {
        return new TransactionRow(journal, balance, account, source);
    }

    static ListItem createAll(LedgerEntity journal)
    {
        return new HeaderRow(journal);
    }

    static ListItem createFromSource(LedgerEntity journal, AccountPosting posting)
    {
        final Account2 account = posting.getAccount();
        final Money balance = posting.getAmount();
        
        return new SummaryRow(journal, account, balance);
    }

    public abstract boolean isCredit();

    public IconKey getEntry()
    {
        return findEntry(this.journal);
    }

    public LedgerEntity getJournal()
    {
        return this.journal;
    }

    /**
     * The one-element array lets the visitor return a value. It stays null if the visitor sets
     * nothing for this entity's type.
     */
    IconKey findEntry(LedgerEntity item)
    {
        final IconKey[] icon = new IconKey[] { null };
        item.accept(new RowStatusVisitor(this, icon));
        return icon[0];
    }

	/**
	 * The invoice is passed as both the row's entity and its line.
	 */
	static ListItem createForLine(BaseInvoice item)
	{
		return new InvoiceLineRow(item, item);
	}
}
