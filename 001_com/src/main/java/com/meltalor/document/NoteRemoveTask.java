package com.meltalor.document;

import com.meltalor.invoicing.Company;
import com.meltalor.util.io.Task;

/**
 * Takes a comment off the company's quick list, the reverse of NoteUpdateTask.
 */
public class NoteRemoveTask implements Task
{
    private final String note;

    public NoteRemoveTask(String note)
    {
        super();
        this.note = note;
    }

    public Object removeNote(Company company)
    {
        company.stringSet.remove(note);

        return null;
    }

    public String getNote()
    {
        return note;
    }

    public Object apply(Object o)
    {
        return removeNote((Company) o);
    }
}
