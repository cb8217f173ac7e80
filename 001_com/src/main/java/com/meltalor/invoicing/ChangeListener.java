package com.meltalor.invoicing;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger2.Contact2;

/**
 * Drill-down from an editor or report into the transaction lists: each call opens the list
 * filtered to one account, contact, invoice or account and job, between two dates (null leaves
 * that end of the range open). ui.EditCommandFactory implements it for the open document.
 */
public interface ChangeListener {

	void onAccountChanged(MoneyAccount account, CalendarDate from, CalendarDate to);

	void onPartyChanged(Contact2 party, CalendarDate from, CalendarDate to);

	void onVatReturnChanged(PaidItem invoice, CalendarDate from, CalendarDate to);

	void onTransactionChanged(Account account, Job job, CalendarDate from, CalendarDate to);
}
