package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger.account.Money;

/**
 * Immutable debit, credit and tax totals. plus returns a new instance and leaves both operands
 * unchanged.
 */
class Balances {
	public final Money debit;
	public final Money credit;
	public final Money tax;

	Balances()
	{
		debit = Money.ZERO;
		credit = Money.ZERO;
		tax = Money.ZERO;
	}

	private Balances(final Money dr, final Money cr, final Money tax)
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

    /**
     * Adds one contact's debit, credit and tax to these totals.
     */
    public Balances plus(final Contact entry) {
        return plus(new Balances(entry));
    }

	public Balances plus(final Balances arg)
	{
		return new Balances(debit.plus(arg.debit), credit.plus(arg.credit), tax
				.plus(arg.tax));
	}

}
