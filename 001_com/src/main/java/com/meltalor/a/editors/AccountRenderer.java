/*
 * Shows each tax authority in the contact editor's selectable list as its name followed by its
 * code in brackets, for example "Name (CODE)".
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.TaxAuthority;

class AccountRenderer extends SelectableList
{
    final ContactEditor owner;

    AccountRenderer(ContactEditor owner)
    {
        this.owner = owner;
    }

    protected String formatAccount(TaxAuthority item)
    {
        return (item.name + " (" + item.code + ")");
    }

    @Override
    protected String formatItem(Object item)
    {
        return formatAccount((TaxAuthority) item);
    }
}
