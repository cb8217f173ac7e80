/*
 * Base for list rows that wrap a ledger document. Static factories pick the concrete row: a
 * transaction row with account and running balance, a header row, a summary row built from a
 * posting, or an invoice line row. The icon comes from visiting the document with a
 * RecordKindMapper.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.RecordKindMapper;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.document.LedgerFacade;
import com.meltalor.ui.ImageResource;

/**
 * A superclass for objects in list models that hold references to {@link LedgerEntity ledger entities}.
 */
public abstract class ListItem
{
    protected final DocumentBase journal;

    protected ListItem(DocumentBase journal)
    {
        this.journal = journal;
    }

    public abstract String formatColumn(ColumnSpec col);

    static ListItem createFiltered(DocumentBase journal, MoneyAccount account, Amount balance, LedgerFacade source)
    {
        return new TransactionRow(journal, balance, account, source);
    }

    static ListItem createAll(DocumentBase journal)
    {
        return new HeaderRow(journal);
    }

    /**
     * The posting's own amount is passed as the row's balance, together with the posting's
     * account.
     */
    static ListItem createFromSource(DocumentBase journal, Posting posting)
    {
        final MoneyAccount account = posting.getAccount();
        final Amount balance = posting.getAmount();
        
        return new SummaryRow(journal, account, balance);
    }

    public abstract boolean isCredit();

    public ImageResource getIcon()
    {
        return findIcon(this.journal);
    }

    public DocumentBase getJournal()
    {
        return this.journal;
    }

    ImageResource findIcon(DocumentBase item)
    {
        // One-slot array lets the visitor hand the icon back; it stays null if the visitor sets
        // nothing for this document kind.
        final ImageResource[] icon = new ImageResource[] { null };
        item.accept(new RecordKindMapper(this, icon));
        return icon[0];
    }

	static ListItem createForLine(Document2 item)
	{
		// The same item is passed twice, as the document and as the line.
		return new InvoiceLineRow(item, item);
	}
}
