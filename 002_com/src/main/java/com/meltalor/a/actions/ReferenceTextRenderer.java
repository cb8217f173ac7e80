/*
 * Renders each reference value as its name followed by its code in brackets; for example, name
 * "North" and code "N01" give "North (N01)".
 */
package com.meltalor.a.actions;

import com.meltalor.ledger.ReferenceValue;

class ReferenceTextRenderer extends AbstractRenderer
{
    final ContactListPanel data;

    ReferenceTextRenderer( ContactListPanel data )
    {
        this.data = data;
    }

    protected String textOf( ReferenceValue next )
    {
        return next.name+" ("+next.code+")";
    }

    @Override
    protected String format( Object value )
    {
        return textOf( (ReferenceValue)value );
    }
}
