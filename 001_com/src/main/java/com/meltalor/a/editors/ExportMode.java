/*
 * Abstract mode for recording a transaction from a batch facade, a date, two strings, a list and a
 * job. Subclasses supply the support flag, label and name. The factories choose between creating a
 * new transaction and editing a given one.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.document.BatchFacade;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Job;

import java.util.List;

// Referenced classes of package com.meltalor.ui.editors:
//            NewTransactionAction, EditTransactionTask

abstract class ExportMode
{

    ExportMode()
    {
    }

    abstract boolean isSupported();

    abstract String getLabel();

    abstract String getName();

    abstract void apply(BatchFacade batchfacade, CalendarDate calendardate, String s, String s1, List list, Job job);

    /**
     * Returns a fresh NewTransactionAction, which needs no existing transaction.
     */
    public static ExportMode createDefault()
    {
        return new NewTransactionAction();
    }

    /**
     * Wraps the given transaction in a fresh EditTransactionTask.
     */
    public static ExportMode createFor(BalancedTransaction balancedTransaction)
    {
        return new EditTransactionTask(balancedTransaction);
    }
}
