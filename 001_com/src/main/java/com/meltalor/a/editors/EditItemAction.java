package com.meltalor.a.editors;

import com.meltalor.document.ListingFacade;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.util.ListenerSet;

import java.util.List;

/**
 * Source that edits an existing contact; isNew is always false. Saving replaces the contact's
 * details, and the contact itself is fired to the completion listeners.
 */
class EditItemAction extends ItemSource
{

    EditItemAction(
        final Contact2 entry,
        final ListingFacade matcher)
    {
        super();
        this.entry = entry;
        this.matcher = matcher;
    }

    final Contact2 entry;

    final ListingFacade matcher;

    @Override
    String getName()
    {
        // The contact's name; the name and description are the same text.
        return entry.getName();
    }

    @Override
    String getDescription()
    {
        return entry.getName();
    }

    @Override
    void populate(
        final ContactRecord src,
        final List existing,
        final ListenerSet completionListeners)
    {
        this.matcher.saveItem(entry, src);
        completionListeners.fire(entry);
    }

    /**
     * Another contact holds the name; keeping the contact's own name is no clash.
     */
    @Override
    boolean matches(
        final String name)
    {
        return this.matcher.matchesName(entry, name);
    }

    @Override
    ContactType getRecordType()
    {
        return entry.getContactType();
    }

    @Override
    boolean isNew()
    {
        return false;
    }

}
