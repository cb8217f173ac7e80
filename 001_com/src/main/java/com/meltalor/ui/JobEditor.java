/*
 * Job editor for a JobLookupBase owner: deletes the job picked by code after a confirmation and
 * edits the owner's selected job through a JobEdit. While the default entry for transactions with
 * no job is selected, both actions are refused with a warning. Creating jobs is not supported
 * here.
 */
package com.meltalor.ui;

import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.document.TransactionActions;
import com.meltalor.invoicing.Job;
import com.meltalor.util.ListenerRegistry;

public class JobEditor extends ItemEditor {

    public JobEditor( NamedItem owner, ListenerRegistry activeAccount,
            AccessControl filter, HandlerFactory factory )
    {
        super( owner, activeAccount, filter, factory );
    }

    @Override
    public String getTypeName()
    {
        return "Job";
    }

    @Override
    protected boolean isDeletable( String code, AccessControl dialogs )
    {
        if( getOwner().isDefaultSelected() )
        {
            // The dialogs parameter is the same object as this field, because ItemEditor.delete
            // passes its own field.
            this.dialogs
                    .showWarning(
                            "This option shows transactions with no job or department; it cannot be deleted.",
                            "Cannot Delete" );
            return false;
        }
        TransactionActions transactions = owner.getSession().getTransactionActions();
        // The job is looked up by the given code, whereas editing below uses the owner's current
        // selection instead.
        return DeleteActions.confirmDeleteJob( dialogs, transactions.getByKey( code ),
                transactions );
    }

    @Override
    protected ContentSupplier buildNewItem( String code )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentSupplier buildUpdatedItem( String code )
    {
        JobLookupBase lookup = getOwner();
        if( lookup.isDefaultSelected() )
        {
            this.dialogs
                    .showWarning(
                            "This option shows transactions with no job or department; it cannot be edited.",
                            "Cannot Edit" );
            return null;
        }

        return new JobEdit( lookup.getSession().getTransactionActions(), lookup.selectedJob() );
    }

    @Override
    public JobLookupBase getOwner()
    {
        // The owner must be a JobLookupBase, or this cast fails with ClassCastException.
        return (JobLookupBase) owner;
    }

    protected String describe( Job job )
    {
        return job.getName();
    }

	@Override
	protected String describe(Object item) {
		// Bridges the untyped base method to the Job overload; items that are not Jobs fail the
		// cast.
		return describe((Job) item);
	}

}
