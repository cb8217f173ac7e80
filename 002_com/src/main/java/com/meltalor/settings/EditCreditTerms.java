/*
 * Wraps a set of payment terms as a create-or-delete change against the company's document
 * registry. Creating adds the terms object and returns it, and deleting removes that same object.
 * The two factories stamp the current time and mark the terms as default, differing only in the
 * credit flag passed to the superclass. getSubjectDetail and getLines give the text used to show
 * the change.
 */
package com.meltalor.settings;

import com.meltalor.document.Formatter2;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.invoicing.Company;
import com.meltalor.journal.CreateOrDeleteChange;
import com.meltalor.util.SystemClock;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditCreditTerms extends CreateOrDeleteChange
{
    public final PaymentTerms terms;
    public final boolean isDefault;
    
    public EditCreditTerms( PaymentTerms terms, String note, boolean credit, Date timestamp, boolean isDefault )
    {
        super( timestamp, note, credit );
        this.terms = terms;
        this.isDefault = isDefault;
    }
    
    public static EditCreditTerms create( PaymentTerms terms, String note )
    {
        // Passes false for the credit flag; createCredit below differs only by passing true.
        return new EditCreditTerms( terms, note, false, SystemClock.now(), true );
    }
    
    public static EditCreditTerms createCredit( PaymentTerms terms, String note )
    {
        return new EditCreditTerms( terms, note, true, SystemClock.now(), true );
    }

    @Override
    protected void performDelete( Company cc, ObservableMap session )
    {
        cc.documentRegistry.removeItem( terms );
    }

    @Override
    protected PaymentTerms performCreate( Company cc, ObservableMap session )
    {
        cc.documentRegistry.addItem( terms );
        return terms;
    }

    @Override
    protected String getSubjectName() { return "Credit Terms"; }

    @Override
    protected String getSubjectDetail()
    {
        // Example: terms named Net 30 give the detail "Net 30" with its quote marks included.
        return "\"" + terms.getName() + "\"";
    }

    public List getLines()
    {
        List table = new ArrayList();
        table.add( buildEntry( Formatter2.textLiteral( "Terms Name" ), terms.getName() ) );
        table.add( buildEntry( Formatter2.textLiteral( "Payment is Due" ), terms.describe() ) );
        return table;
    }

}
