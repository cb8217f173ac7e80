package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.DateResolver;
import com.meltalor.invoicing.Job;

/**
 * Checks that job isn't the default for new transactions.
 */
class DefaultJobRule
		implements Resolver {
	final DateResolver holder;
	
	DefaultJobRule( final DateResolver holder ) {
		this.holder = holder;
	}
	
	public Pair checkDefaultJob( final Job job ) {
		// This is an identity comparison, so only the exact default job object is flagged. Null
		// means no objection.
		if ( job == holder.defaultJob ) {
			return new Pair( "Job is default for new transactions" );
		}
		return null;
	}
	
	public Pair resolve( final Object item ) {return checkDefaultJob( (Job)item );}
	
}
