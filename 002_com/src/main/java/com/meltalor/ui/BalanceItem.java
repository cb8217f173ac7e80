/*
 * Named list entry tied to a contact. Its description is replaced by the formatted balance, signed
 * by the contact type's creditNormal flag.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;

final class BalanceItem extends NamedValue
{
	final Contact2 account;
	final ContactType balanceInfo;

	BalanceItem(final String name, final String descr,
		final IconKey icon, final Contact2 account,
		final ContactType balanceInfo)
	{
		super(name, descr, icon);
		this.account     = account;
		this.balanceInfo = balanceInfo;
	}

	@Override
	public String getDescription()
	{
		return "Balance: " + MoneyDateFormats.formatMoney(account.getBalance(),
			balanceInfo.creditNormal);
	}
}
