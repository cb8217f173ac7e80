/*
 * Holds an immutable triple of debit, credit and tax amounts, built either as zeros or from a
 * Contact's figures. plus returns a new summed instance and leaves both operands unchanged, so
 * callers build totals by reassigning the result.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.account.Amount;

class Balances {
	public final Amount debit;
	public final Amount credit;
	public final Amount tax;

	Balances()
	{
		debit = Amount.ZERO;
		credit = Amount.ZERO;
		tax = Amount.ZERO;
	}

	private Balances(final Amount dr, final Amount cr, final Amount tax)
	{
		debit = dr;
		credit = cr;
		this.tax = tax;
	}

    public Balances(final Contact contact) {
        debit = contact.getDebit();
        credit = contact.getCredit();
        tax = contact.getTax();
    }

    public Balances plus(final Contact entry) {
        return plus(new Balances(entry));
    }

	public Balances plus(final Balances arg)
	{
		return new Balances(debit.add(arg.debit), credit.add(arg.credit), tax
				.add(arg.tax));
	}

}
