/*
 * Named entry that suggests every payment term of its source document, each described by its due
 * date. Subclasses supply the date format, and getSelectedDue looks the term up again by the
 * entry's current name.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger.PaymentTerm;
import com.meltalor.ledger.view.Document;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ui.NamedEntry;
import com.meltalor.ui.NamedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DueAccountList extends NamedEntry
{
    public DueAccountList( Document source, String name )
    {
        super( source, name );
    }

    @Override
    public List buildSuggestions()
    {
        return buildItems( getSource().getPaymentTerms().getAll() );
    }

    private List buildItems( List options )
    {
        List out = new ArrayList();
        // Fetched once and reused for every term in the loop.
        a.a.a.b format = getDueTextFormat();
        for( Iterator it=options.iterator(); it.hasNext(); )
        {
            PaymentTerm next = (PaymentTerm)it.next();
            out.add( new NamedValue( next.getLabel(), formatDue( format, next ), null ) );
        }
        return out;
    }

    private String formatDue( a.a.a.b format, PaymentTerm next )
    {
        // With no format the description is empty; otherwise it is "Due: " followed by the
        // formatted date the term yields when applied to the format.
        return (format == null) ? "" :
               "Due: "+MoneyDateFormats.formatDate( next.applyTo( format ) );
    }

    protected abstract a.a.a.b getDueTextFormat();

    public PaymentTerm getSelectedDue()
    {
        return getSource().getPaymentTerms().find( getName() );
    }
}
