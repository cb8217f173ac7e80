/*
 * Declares a callback with four overloads, each taking a money account, a contact, a paid item, or
 * an account with a job, plus two calendar dates. Which overload runs depends on the argument
 * types at compile time.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.Job;


import com.meltalor.invoicing.PaidItem;
import app.calendar.CalendarDate;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;

public interface Visitor2 {

	void visit(MoneyAccount account, CalendarDate creditSettings,
			CalendarDate debitSettings);

	void visit(Contact2 contact, CalendarDate liabilitySettings,
			CalendarDate payableSettings);

	void visit(PaidItem contact, CalendarDate date,
			CalendarDate dateDueIn);

	void visit(Account account, Job job, CalendarDate creditSettings,
			CalendarDate debitSettings);
}
