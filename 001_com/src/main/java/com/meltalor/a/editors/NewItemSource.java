/*
 * The item source for creating a contact of a given type. Its name and description both read "New"
 * plus the type's label, so a type labelled Supplier gives "New Supplier". isNew always returns
 * true.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.document.ListingFacade;
import com.meltalor.util.ListenerSet;

import java.util.List;

class NewItemSource extends ItemSource
{

    NewItemSource(
        final ContactType recordType,
        final ListingFacade matcher)
    {
        super();
        this.recordType = recordType;
        this.matcher = matcher;
    }

    final ContactType recordType;

    final ListingFacade matcher;

    @Override
    String getName()
    {
        return "New " + recordType.label;
    }

    @Override
    String getDescription()
    {
        return "New " + recordType.label;
    }

    @Override
    void populate(
        final ContactRecord src,
        final List existing,
        final ListenerSet completionListeners)
    {
        // The facade loads the item from the record and the existing list, and the result is fired
        // straight through the completion listeners.
        completionListeners.fire(this.matcher.loadItem(src, existing));
    }

    @Override
    boolean matches(
        final String name)
    {
        // Name matching is left to the facade; it is not compared with this source's own "New ..."
        // name.
        return this.matcher.hasName(name);
    }

    @Override
    ContactType getRecordType()
    {
        return this.recordType;
    }

    @Override
    boolean isNew()
    {
        return true;
    }

}
