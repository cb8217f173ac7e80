/*
 * A report cell that renders an Amount as formatted money, passing its withDetail flag to the
 * formatter each time its text is asked for.
 */
package com.meltalor.report;

import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

final class AccountLabel extends Cell {
	final Amount account;
	final boolean withDetail;

	AccountLabel(final Amount account, final boolean withDetail)
	{
		this.account = account;
		this.withDetail = withDetail;
	}

	@Override
	public String toString()
	{
		return MoneyDateFormats.formatMoney(account, withDetail);
	}
}
