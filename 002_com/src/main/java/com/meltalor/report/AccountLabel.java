package com.meltalor.report;

import com.meltalor.ledger.account.Money;
import com.meltalor.ui.MoneyDateFormats;

/**
 * Cell showing a Money value, passing withDetail as formatMoney's flag whenever it is rendered.
 */
final class AccountLabel extends Cell {
	final Money account;
	final boolean withDetail;

	AccountLabel(final Money account, final boolean withDetail)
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
