/*
 * Records a change to the document numbering settings as an edit: the next counter and the number
 * pattern for each transaction type. The public constructor snapshots the current settings from a
 * DocumentNumbers source as the original set. It copies the requested settings as the edited set
 * and then normalises both. apply and revert both go through applyIds, writing one set or the
 * other into the edit context for every type. describe lays the two sets side by side, counters
 * first and then patterns.
 */
package com.meltalor.settings;

import static com.meltalor.transaction.view.LabelFactory.label;

import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.util.Clock;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditGeneratedIds extends Edit
{
    /**
     * A copy made in the public constructor, so the caller's object can change later without
     * altering this edit.
     */
    final GeneratedIds editedIds;
    /**
     * Built from the live numbers at construction time; this is what revert restores.
     */
    GeneratedIds originalIds;
    
    public EditGeneratedIds( 
        final DocumentNumbers numbers,  final GeneratedIds editedIds, 
        final String note, final Date timestamp )
    {
        super( note, timestamp );
        this.editedIds = new GeneratedIds( editedIds );
        originalIds = new GeneratedIds();
        // Every type from TransactionType.all() is read, so originalIds covers the same types that
        // applyIds later writes.
        for ( TransactionType t : TransactionType.all() )
        {
            originalIds.setPattern( t, numbers.getPattern( t ) );
            originalIds.setCounter( t, numbers.getCounter( t ) );
        }
        // Runs after both fields are set; normalise calls into both, so neither may be null here.
        normalise();
    }
    
    /**
     * Unlike the public constructor, this one keeps the two objects it is given rather than
     * copying them or reading live numbers.
     */
    private EditGeneratedIds(
        final Date timestamp, final String note, final GeneratedIds originalIds, final GeneratedIds editedIds )
    {
        super( note, timestamp );
        this.editedIds = editedIds;
        this.originalIds = originalIds;
        normalise();
    }
    
    private void normalise()
    {
        editedIds.normalise();
        originalIds.normalise();
    }

    @Override
    public Object apply( EditContext cc, Session session )
    {
        applyIds( cc, editedIds );
        return null;
    }
    
    private void applyIds( EditContext cc, GeneratedIds ids )
    {
        // For each type the counter is set before the pattern, both taken from the one
        // GeneratedIds passed in, so after the loop every type holds that set's values.
        for ( TransactionType t : TransactionType.all() )
        {
            cc.generatedIds.setCounter( t, ids.getCounter( t ) );
            cc.generatedIds.setPattern( t, ids.getPattern( t ) );
        }   
    }

    @Override
    public void revert( EditContext cc, Session session )
    {
        // Restores the snapshot taken at construction, not whatever the settings held just before
        // apply.
        applyIds( cc, originalIds );
    }

    public boolean isChanged()
    {
        return originalIds.equals( editedIds );
    }

    public List describe()
    {
        List table = new ArrayList();
        // Counters are ints, turned into strings so each cell holds text like the pattern rows;
        // for example a counter of 42 shows as "42".
        table.add( row( label( "Next Invoice Number" ), Integer.toString( originalIds.getCounter( TransactionType.SALES_INVOICE ) ), Integer.toString( editedIds.getCounter( TransactionType.SALES_INVOICE ) ) ) );
        table.add( row( label( "Next Credit Note Number" ), Integer.toString( originalIds.getCounter( TransactionType.SALES_CREDIT_NOTE ) ), Integer.toString( editedIds.getCounter( TransactionType.SALES_CREDIT_NOTE ) ) ) );
        table.add( row( label( "Next Purchase Invoice Number" ), Integer.toString( originalIds.getCounter( TransactionType.PURCHASE_INVOICE ) ), Integer.toString( editedIds.getCounter( TransactionType.PURCHASE_INVOICE ) ) ) );
        table.add( row( label( "Next Purchase Credit Note Number" ), Integer.toString( originalIds.getCounter( TransactionType.PURCHASE_CREDIT_NOTE ) ), Integer.toString( editedIds.getCounter( TransactionType.PURCHASE_CREDIT_NOTE ) ) ) );
        table.add( row( label( "Next Quote Number" ), Integer.toString( originalIds.getCounter( TransactionType.QUOTE ) ), Integer.toString( editedIds.getCounter( TransactionType.QUOTE ) ) ) );
        table.add( row( label( "Next Purchase Order Number" ), Integer.toString( originalIds.getCounter( TransactionType.PURCHASE_ORDER ) ), Integer.toString( editedIds.getCounter( TransactionType.PURCHASE_ORDER ) ) ) );
        table.add( row( label( "Next Money Received Number" ), Integer.toString( originalIds.getCounter( TransactionType.MONEY_IN ) ), Integer.toString( editedIds.getCounter( TransactionType.MONEY_IN ) ) ) );
        table.add( row( label( "Next Money Paid Out Number" ), Integer.toString( originalIds.getCounter( TransactionType.MONEY_OUT ) ), Integer.toString( editedIds.getCounter( TransactionType.MONEY_OUT ) ) ) );
        table.add( row( label( "Next Allocate Credit Number" ), Integer.toString( originalIds.getCounter( TransactionType.ALLOC_CREDIT ) ), Integer.toString( editedIds.getCounter( TransactionType.ALLOC_CREDIT ) ) ) );
        table.add( row( label( "Next General Transaction Number" ), Integer.toString( originalIds.getCounter( TransactionType.GENERAL_TXN ) ), Integer.toString( editedIds.getCounter( TransactionType.GENERAL_TXN ) ) ) );
        // Pattern rows follow, in the same type order as the counter rows above.
        table.add( row( label( "Invoice Format" ), originalIds.getPattern( TransactionType.SALES_INVOICE ), editedIds.getPattern( TransactionType.SALES_INVOICE ) ) );
        table.add( row( label( "Credit Note Format" ), originalIds.getPattern( TransactionType.SALES_CREDIT_NOTE ), editedIds.getPattern( TransactionType.SALES_CREDIT_NOTE ) ) );
        table.add( row( label( "Purchase Invoice Format" ), originalIds.getPattern( TransactionType.PURCHASE_INVOICE ), editedIds.getPattern( TransactionType.PURCHASE_INVOICE ) ) );
        table.add( row( label( "Purchase Credit Note Format" ), originalIds.getPattern( TransactionType.PURCHASE_CREDIT_NOTE ), editedIds.getPattern( TransactionType.PURCHASE_CREDIT_NOTE ) ) );
        table.add( row( label( "Quote Format" ), originalIds.getPattern( TransactionType.QUOTE ), editedIds.getPattern( TransactionType.QUOTE ) ) );
        table.add( row( label( "Purchase Order Format" ), originalIds.getPattern( TransactionType.PURCHASE_ORDER ), editedIds.getPattern( TransactionType.PURCHASE_ORDER ) ) );
        table.add( row( label( "Money Received Format" ), originalIds.getPattern( TransactionType.MONEY_IN ), editedIds.getPattern( TransactionType.MONEY_IN ) ) );
        table.add( row( label( "Money Paid Out Format" ), originalIds.getPattern( TransactionType.MONEY_OUT ), editedIds.getPattern( TransactionType.MONEY_OUT ) ) );
        table.add( row( label( "Allocate Credit Format" ), originalIds.getPattern( TransactionType.ALLOC_CREDIT ), editedIds.getPattern( TransactionType.ALLOC_CREDIT ) ) );
        table.add( row( label( "General Transaction Format" ), originalIds.getPattern( TransactionType.GENERAL_TXN ), editedIds.getPattern( TransactionType.GENERAL_TXN ) ) );
        return table;
    }

    public static EditGeneratedIds create( DocumentNumbers gen, GeneratedIds editedIds, String note )
    {
        // Stamps the edit with Clock.now() and reads the original numbers from gen at this moment.
        return new EditGeneratedIds( gen, editedIds, note, Clock.now() );
    }

    @Override
    public String getDescription() { return "Edit Generated IDs"; }

    @Override
    public String getEditedDescription() { return "Edited Generated IDs"; }

}
