/*
 * A task that, when applied to a Company, adds the note given at construction to the company's
 * stringSet and returns null; getNote exposes that string.
 */
package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

public class NoteUpdateTask implements Task
{
    private final String note;

    public NoteUpdateTask(String x)
    {
        super();
        this.note = x;
    }

    public Object applyNote(Company company)
    {
        company.stringSet.add(note);

        return null;
    }

    public String getNote()
    {
        return note;
    }

    public Object apply(Object o)
    {
        return applyNote((Company) o);
    }
}
