/*
 * Base for edits that either create or delete one thing, chosen by the deleting flag. Applying
 * runs performDelete or performCreate to match, and reverting runs the opposite one, so subclasses
 * supply just those two operations plus the subject name and detail used in titles and
 * descriptions.
 */
package com.meltalor.journal;

import java.util.Date;

import com.meltalor.invoicing.Company;
import com.meltalor.document.FormatPair;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

public abstract class CreateOrDeleteChange extends UndoableEdit
{
    protected final boolean deleting;
    
    public CreateOrDeleteChange(Date date, String userName, boolean deleting)
    {
        super(userName, date);
        this.deleting = deleting;
    }

    public CreateOrDeleteChange(Date date, String userName, boolean deleting, boolean locked)
    {
        super(userName, date, locked);
        this.deleting = deleting;
    }

    public CreateOrDeleteChange(Date date, String userName, boolean deleting, SequenceSettings settings)
    {
        super(userName, date, settings);
        this.deleting = deleting;
    }
    
    protected abstract void performDelete(Company companyData, ObservableMap disposition);
    
    protected abstract Object performCreate(Company companyData, ObservableMap disposition);
    
    @Override
    protected final Object applyChange(Company companyData, ObservableMap disposition)
    {
        // A deletion returns null; a creation returns whatever performCreate built.
        if (deleting)
        {
            performDelete(companyData, disposition);
            return null;
        }
        return performCreate(companyData, disposition);
    }

    @Override
    public final void revertChange(Company companyData, ObservableMap disposition)
    {
        if (deleting)
        {
            performCreate(companyData, disposition);
        }
        else
        {
            performDelete(companyData, disposition);
        }
    }

    public boolean isPosted()
    {
        return false;
    }
 
    @Override
    public String getTitle()
    {
        if (deleting)
        {
            return "Delete " + getSubjectName();
        }
        return "New " + getSubjectName();
    }

    @Override
    public String getDescription()
    {
        if (deleting)
        {
            return "Deleted " + getSubjectName() + " " + getSubjectDetail();
        }
        return "Created " + getSubjectName() + " " + getSubjectDetail();
    }
    
    /**
     * When deleting, the value goes in FormatPair's second slot with the third null; when creating
     * it goes in the third with the second null.
     */
    protected FormatPair buildEntry(Formatter2 titleText, Object newState)
    {
        if (deleting)
        {
            return new FormatPair(titleText, newState, null);
        }
        else
        {
            return new FormatPair(titleText, null, newState);
        }
    }

    /**
     * Reflects the kind of edit, not the direction: inside performDelete true means a creation is
     * being undone, and inside performCreate it means a creation is being applied or redone.
     */
    protected boolean isNew()
    {
        return !deleting;
    }
}
