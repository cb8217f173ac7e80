/*
 * Resolver that flags a job when it is the same object as the holder's current default job, and
 * otherwise reports nothing.
 */
package com.meltalor.ledger2;

/**
 * Checks that job isn't the default for new transactions.
 */
class DefaultJobRule
		implements Resolver {
	final DefaultJobHolder holder;
	
	DefaultJobRule( final DefaultJobHolder holder ) {
		this.holder = holder;
	}
	
	public Resolution checkDefaultJob( final Job job ) {
		// Compares by reference; a null default also matches a null job.
		if ( job == holder.defaultJob ) {
			return new Resolution( "Job is default for new transactions" );
		}
		return null;
	}
	
	/**
	 * The item must be a Job or the cast throws ClassCastException.
	 */
	public Resolution resolve( final Object item ) {return checkDefaultJob( (Job)item );}
	
}
