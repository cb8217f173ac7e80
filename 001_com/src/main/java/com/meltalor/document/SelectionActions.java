/*
 * Reads and changes the document's selected job and flag, both held by the Company's dateResolver.
 * Each setter submits a SetSelectionTask through DocumentSession.invoke that rewrites both values,
 * keeping whichever one is not being changed at its current value.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Job;

public class SelectionActions
{
    private final DocumentSession session;

    SelectionActions(DocumentSession tx)
    {
        this.session = tx;
    }

    public void setSelection(Job i)
    {
        session.invoke(new SetSelectionTask(i, isFlagged()),
            new SelectionSerializer());
    }

    public void setFlag(boolean newFlag)
    {
        session.invoke(new SetSelectionTask(getSelection(), newFlag),
            new SelectionSerializer());
    }

    public Job getSelection()
    {
        return session.getDocument().dateResolver.getJob();
    }

    public boolean isFlagged()
    {
        return session.getDocument().dateResolver.isAutoDate();
    }

    public CalendarDate getSelectionDate()
    {
        return session.getDocument().dateResolver.getEffectiveDate();
    }
}
