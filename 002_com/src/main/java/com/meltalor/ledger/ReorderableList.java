/*
 * Ledger model over a BalanceList whose rows the user can drag into a new order. The descending
 * flag sets the mode passed to the parent and turns on balance mode in the list source, and
 * reordering is allowed only when it is set. moveRow collects the documents between the selected
 * row and the target, moves the selection to the other end, and hands the new order to a
 * ReloadTask with the attachment store and the filtered account. Tasks run directly on the calling
 * thread.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.AppLog;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.LedgerFacade;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ReorderableList extends LedgerModel
{
	private final boolean descending;
	private final ServiceBinder dialogContext;

	public ReorderableList(ServiceBinder dialogContext, DocumentSession book, boolean descending)
	{
		super(book, descending? 2 : 1);
		Validate.notNull(dialogContext);
		this.dialogContext = dialogContext;
		this.descending = descending;
	}

	public boolean isDescending()
	{
		return descending;
	}

	@Override
	protected TransactionSet createSource(RowFilter condition)
	{
		final SortOrder filt = getSortOrder();
		// Sorts reversed when the sort order is not ascending; the descending flag also becomes
		// the balance-mode flag.
		return new BalanceList(getBook(), condition, descending, filt.comparator, !filt.ascending);
	}

	/**
	 * @param row the row that the user clicked.
	 * 
	 * @return true if the user may select the given row.
	 */
    public boolean allowsSelection(TransactionRow row)
	{
		return row.isMatched();
	}

	public void openRow(TransactionRow row)
	{
		final DocumentBase matchEvent = row.getJournal();
		final MoneyAccount account = getRowFilter().getAccount();
		// Runs a RefreshTask for the filtered account and the opened row's document.
		runOnUiThread(new RefreshTask(this, account, matchEvent));
	}

	private void runOnUiThread(Runnable reorderRunnable)
	{
		// Runs the task at once on the caller's thread; no thread switch happens here.
		reorderRunnable.run();
	}

	public void moveSelectedTo(final int row)
	{
		// Zeros fill the two diagnostic indices, which only appear in the error message.
		moveRow(row, 0, 0);
	}

    public void moveRow(final int newRowIdx, int selIndex, int dragIndex)
    {
        // Requires a selection and a descending list; either missing throws IllegalStateException.
        final int selIdx = getSelectedIndex();
        if (selIdx == -1)
        {
            throw new IllegalStateException();
        }
        if (!isDescending())
        {
            throw new IllegalStateException();
        }
        final int numRows = getRows().size();
        // The target must be a different row inside the list; a bad index is logged with OS
        // details and all indices, then rejected.
        if ((newRowIdx < 0) || (newRowIdx == selIdx) || (newRowIdx >= numRows))
        {
            final StringBuffer message = new StringBuffer("Bad Index: ");
            message.append("OS: " + System.getProperty("os.name"));
            message.append(", ver: " + System.getProperty("os.version"));
            message.append(", newRowIdx: " + newRowIdx);
            message.append(", selIndex: " + selIndex);
            message.append(", dragIndex: " + dragIndex);
            message.append(", numRows: " + numRows);
            message.append(", selIdx: " + selIdx);
            AppLog.logInfo(message.toString());
            throw new IllegalArgumentException(message.toString());
        }
	    // Example: rows A B C D with B (1) moved to 3 give the span B C D, and B is removed and
	    // appended: C D B. Moving D (3) to 1 gives D B C.
	    final List reorderList = new ArrayList();
	    final int minIdx = Math.min(selIdx, newRowIdx);
        final int maxIdx = Math.max(selIdx, newRowIdx);
	    for (int i = minIdx; i <= maxIdx; ++i)
	    {
	        reorderList.add(getRows().get(i).getJournal());
	    }
	    final DocumentBase selection = getSelectedItem();
	    reorderList.remove(selection);
        if (selIdx == minIdx)
        {
            reorderList.add(selection);
        }
        else
        {
            reorderList.add(0, selection);
        }
        final List orderedList;
	    // The line view gets this order reversed unless the sort is ascending.
	    if (isSortAscending())
	    {
	    	orderedList = reorderList;
	    }
	    else
	    {
	    	orderedList = new ReversedList(reorderList);
	    }
	    applyReorder(orderedList, getBook().getAttachments(), getRowFilter().getAccount());
    }

	private void applyReorder(List orderedList, LedgerFacade view, MoneyAccount party)
	{
		runOnUiThread(new ReloadTask(this, view, party, orderedList));
	}

	public String getLabel()
	{
		final boolean deposits = isDescending();
		final MoneyAccount party = getRowFilter().getAccount();
		return labelFor(party, deposits);
	}
	
	/**
	 * Descending lists read Deposits; otherwise a credit-normal account reads Decrease and any
	 * other or null account reads Increase.
	 */
	public static String labelFor(final MoneyAccount party, boolean decrease)
	{
		if (decrease)
        {
            return "Deposits";
        }
        return isDebitType(party)? "Decrease" : "Increase";
	}

	private static boolean isDebitType(final MoneyAccount party)
	{
		return party != null && party.getClassification().isCreditNormal();
	}

	public String getAlternateLabel()
	{
		final boolean decrease = isDescending();
		final MoneyAccount party = getRowFilter().getAccount();
		return alternateLabelFor(party, decrease);
	}
	
	/**
	 * Mirror of labelFor: Withdrawals for descending lists, else Increase for credit-normal
	 * accounts and Decrease for others, including null.
	 */
	public static String alternateLabelFor(final MoneyAccount party, final boolean decrease)
	{
		if (decrease)
		{
			return "Withdrawals";
		}
		return isDebitType(party)? "Increase" : "Decrease";
	}

	/**
	 * Once a sort order exists, only the current sort column is accepted; any other column throws.
	 */
	@Override
	protected SortOrder createSortOrder(int column, boolean ascending)
	{
		if (getSortOrder()!= null && !isSortColumn(column))
		{
			throw new IllegalArgumentException("Cannot change sort column in balance list");
		}
		// With no sort order yet, any column is accepted.
		return SortOrder.forDefaultColumn(column, ascending);
	}

	public boolean isSortColumn(int column)
	{
		return getSortColumn() == column;
	}
}
