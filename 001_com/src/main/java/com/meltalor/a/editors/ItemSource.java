/*
 * An abstract source of contact records of one type. Subclasses give a name and description, fill
 * in a record and fire the completion listeners, match names, and report whether they create a new
 * record. forNew and forExisting build the new-item and edit variants from a listing facade.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.document.ListingFacade;
import com.meltalor.util.ListenerSet;

import java.util.List;

abstract class ItemSource
{
    abstract ContactType getRecordType();

    abstract String getName();

    abstract String getDescription();

    abstract void populate(final ContactRecord src, List existing, ListenerSet completionListeners);

    abstract boolean matches(
        final String recordName);

    abstract boolean isNew();

    public static ItemSource forNew(final ContactType recordType, final ListingFacade matcher)
    {
        return new NewItemSource(recordType, matcher);
    }

    public static ItemSource forExisting(final ListingFacade matcher, final Contact2 entry)
    {
        return new EditItemAction(entry, matcher);
    }
}
