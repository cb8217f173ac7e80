package com.meltalor.settings;

import static com.meltalor.transaction.view.LabelFactory.label;

import com.meltalor.ledger2.DocumentType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.util.Clock;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds a credit terms entry. Undo removes that same entry.
 */
public class EditCreditTerms extends BaseTransaction
{
    final DocumentType terms;
    final boolean isDefault;
    
    EditCreditTerms( DocumentType terms, String note, boolean credit, Date timestamp, boolean isDefault )
    {
        super( timestamp, note, credit );
        this.terms = terms;
        this.isDefault = isDefault;
    }
    
    /**
     * create and createCredit differ only in the credit flag. Both pass true for isDefault.
     */
    public static EditCreditTerms create( DocumentType terms, String note )
    {
        return new EditCreditTerms( terms, note, false, Clock.now(), true );
    }
    
    public static EditCreditTerms createCredit( DocumentType terms, String note )
    {
        return new EditCreditTerms( terms, note, true, Clock.now(), true );
    }

    @Override
    protected void undoAdd( EditContext cc, Session session )
    {
        cc.getCreditTerms().remove( terms );
    }

    @Override
    protected DocumentType doAdd( EditContext cc, Session session )
    {
        cc.getCreditTerms().add( terms );
        return terms;
    }

    @Override
    protected String getTitle() { return "Credit Terms"; }

    @Override
    protected String describeValue()
    {
        // Wraps the label in double quotes, e.g. 30 Days becomes "30 Days".
        return "\"" + terms.getLabel() + "\"";
    }

    public List describe()
    {
        List table = new ArrayList();
        table.add( valueRow( label( "Terms Name" ), terms.getLabel() ) );
        table.add( valueRow( label( "Payment is Due" ), terms.describe() ) );
        return table;
    }

}
