package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;

/**
 * The overload is chosen at compile time from the arguments' declared types.
 */
public interface Visitor2 {

	void visit(Account2 account, b creditSettings,
			b debitSettings);

	void visit(Contact2 contact, b liabilitySettings,
			b payableSettings);

	void visit(Contact contact, b date,
			b dateDueIn);

	void visit(Account account, Job job, b creditSettings,
			b debitSettings);
}
