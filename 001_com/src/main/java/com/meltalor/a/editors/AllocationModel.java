package com.meltalor.a.editors;

import com.meltalor.journal.LockedRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The opening balances of a new customer or supplier, as swt/dialogs/OpeningBalanceDialog edits
 * them: one LineEditModel a row, with a blank row kept at the end. commit hands the filled rows,
 * as LockedRecords, to the pending result's callback (ContactEditor.createRecord).
 */
public class AllocationModel
{
    final ContactType partyType;
    public final boolean isRefund;
    final Outcome outcome = new Outcome();
    private final PendingResult pendingResult = new PendingResult();
    private final List rows = new ArrayList();

    public AllocationModel(ContactType partyType, List entries, boolean isRefund)
    {
        this.partyType = partyType;
        this.isRefund = isRefund;
        for (Iterator i = entries.iterator(); i.hasNext(); )
        {
            rows.add(new LineEditModel(this, (LockedRecord) i.next()));
        }
        ensureTrailingRow();
    }

    public ListenerSet getOutcome()
    {
        return outcome;
    }

    public PendingResult getPendingResult()
    {
        return pendingResult;
    }

    public List getRows()
    {
        return rows;
    }

    final void ensureTrailingRow()
    {
        if (rows.isEmpty() || !((LineEditModel) rows.get(rows.size() - 1)).isEmpty())
        {
            rows.add(new LineEditModel(this));
        }
    }

    /**
     * The first error of the filled rows, or null when they are all valid.
     */
    public String findError()
    {
        for (Iterator i = rows.iterator(); i.hasNext(); )
        {
            LineEditModel row = (LineEditModel) i.next();
            if (!row.isEmpty() && row.validationError() != null)
            {
                return row.validationError();
            }
        }
        return null;
    }

    public void commit()
    {
        List records = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext(); )
        {
            LineEditModel row = (LineEditModel) i.next();
            if (!row.isEmpty())
            {
                records.add(row.toRecord());
            }
        }
        pendingResult.callback.onEvent(records);
    }

    /**
     * Told whenever a row changes.
     */
    static class Outcome extends ListenerSet
    {
        void refresh()
        {
            fireEmpty();
        }
    }

    /**
     * Where the committed records go.
     */
    public static class PendingResult
    {
        private Listener2 callback;

        public void setCallback(Listener2 callback)
        {
            this.callback = callback;
        }
    }
}
