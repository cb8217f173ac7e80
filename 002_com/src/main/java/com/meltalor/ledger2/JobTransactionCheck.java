package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.DocumentBase;

import java.util.List;

class JobTransactionCheck implements Resolver {

	final TransactionRegister ledger;

	JobTransactionCheck(final TransactionRegister ledger) {
		this.ledger = ledger;
	}

	/**
	 * Compares jobs by identity. The first entry using this job produces a resolution, and no such
	 * entry gives null.
	 */
	public Pair checkJob(final Job job) {
		for (final DocumentBase transaction : (List<DocumentBase>) this.ledger.getEntries()) {
			if (transaction.getJob() == job) {
				return new Pair("Job has associated transactions", null);
			}
		}
		return null;
	}

	@Override
	public Pair resolve(final Object entity) {
		return this.checkJob((Job) entity);
	}
}
