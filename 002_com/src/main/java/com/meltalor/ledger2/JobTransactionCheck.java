/*
 * Refuses a job that any ledger entry refers to, comparing by identity. The first matching entry
 * yields a resolution with a message and no list, and null means no entry uses the job.
 */
package com.meltalor.ledger2;

import java.util.List;

class JobTransactionCheck implements Resolver {

	final Ledger ledger;

	JobTransactionCheck(final Ledger ledger) {
		this.ledger = ledger;
	}

	public Resolution checkJob(final Job job) {
		for (final LedgerEntity transaction : (List<LedgerEntity>) this.ledger.getEntries()) {
			if (transaction.getJob() == job) {
				return new Resolution("Job has associated transactions", null);
			}
		}
		return null;
	}

	@Override
	public Resolution resolve(final Object entity) {
		return this.checkJob((Job) entity);
	}
}
