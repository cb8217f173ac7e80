/*
 * Tracks a default job and whether new transactions should take one, and registers a
 * DefaultJobRule with the given resolver source so the current default can be checked against.
 * findLinkedJob walks the history from newest to oldest and returns the first value jobOf yields.
 * If the flag is off or no history item yields a value, it returns Clock.now().
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.settings.AbstractTransaction;
import com.meltalor.ledger2.settings.Bill;
import com.meltalor.settings.ItemEdit;
import com.meltalor.ledger2.settings.Journal;
import com.meltalor.ledger2.settings.Payment;
import com.meltalor.ledger2.settings.Receipt;
import com.meltalor.settings.TransactionRecord;
import com.meltalor.ledger2.settings.Transfer;
import com.meltalor.util.Clock;

import java.util.List;

import org.apache.commons.lang.Validate;

public class DefaultJobHolder {
	/**
	 * Package-visible so that DefaultJobRule reads the current value directly each time it checks,
	 * which picks up later setDefaultJob calls.
	 */
	Job defaultJob = null;
	private boolean defaultForNewTransactions;
	/**
	 * Only read by findLinkedJob; its list is scanned from the end.
	 */
	private final History lineProvider;
	
	public DefaultJobHolder( final ResolverSource source, final History history ) {
		this( source, history, null, false );
	}
	
	public DefaultJobHolder( final ResolverSource source, final History history, final Job initialDefaultJob, final boolean initialAutomaticJob ) {
		Validate.notNull( source );
		Validate.notNull( history );
		lineProvider = history;
		defaultJob = initialDefaultJob;
		defaultForNewTransactions = initialAutomaticJob;
		// Registered once per holder, so each holder adds its own rule to the source.
		source.addResolver( new DefaultJobRule( this ) );
	}
	
	public b findLinkedJob() {
		if ( defaultForNewTransactions ) {
			final List transactions = lineProvider.getItems();
			// Counts down from the last index so the most recent history item is tried first. An
			// empty history skips the loop.
			for ( int index = transactions.size() - 1; index >= 0; --index ) {
				final Posting transaction = (Posting)transactions.get( index );
				final b date = jobOf( transaction );
				if ( date != null ) {
					return date;
				}
			}
		}
		// Reached when the flag is false or no item matched a known type.
		return Clock.now();
	}
	
	/**
	 * The instanceof tests run in this order and the first match decides, so a type that extends
	 * an earlier one never reaches its own branch. Unlisted types give null, which makes the
	 * caller move on to the next item.
	 */
	private b jobOf( final Posting transaction ) {
		if ( transaction instanceof TransactionRecord ) {
			return ( (TransactionRecord)transaction ).getDate();
		} else if ( transaction instanceof Bill ) {
			return ( (Bill)transaction ).getDate();
		} else if ( transaction instanceof Payment ) {
			return ( (Payment)transaction ).getDate();
		} else if ( transaction instanceof Receipt ) {
			return ( (Receipt)transaction ).getDate();
		} else if ( transaction instanceof Journal ) {
			return ( (Journal)transaction ).getDate();
		} else if ( transaction instanceof AccountChange ) {
			return ( (AccountChange)transaction ).getDate();
		} else if ( transaction instanceof AbstractTransaction ) {
			return ( (AbstractTransaction)transaction ).getDate();
		} else if ( transaction instanceof ItemEdit ) {
			return ( (ItemEdit)transaction ).getDate();
		}
		return null;
	}
	
	public void setDefaultForNew( final boolean newDefaultForNew ) {
		defaultForNewTransactions = newDefaultForNew;
	}
	
	public void setDefaultJob( final Job job ) {
		defaultJob = job;
	}
	
	public Job getDefaultJob() {
		return defaultJob;
	}
	
	public boolean isDefaultForNew() {
		return defaultForNewTransactions;
	}
	
}
