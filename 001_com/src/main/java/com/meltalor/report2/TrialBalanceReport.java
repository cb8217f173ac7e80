/*
 * Builds a trial balance as of a date. Balances come from a BalanceCalculator over every register
 * document. Each qualifying account with a nonzero balance gets one row, in Ledger.ACCOUNT_ORDER,
 * and a total row with the debit and credit sums follows. All rows are built in the constructor
 * and have three cells, matching buildColumns.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.balance.BalanceCalculator;
import com.meltalor.invoicing.Company;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrialBalanceReport extends ReportBase {

	public TrialBalanceReport(Company company, CalendarDate asOf) {
		super("Trial Balance", company, buildColumns(asOf));
		addBlankRow();

		BalanceCalculator bc = new BalanceCalculator(
				company.register.getItems(), null, true, company.register.getFinancialYearStart());
		List accounts = company.ledger.getAccountList();
		Collections.sort(accounts, Ledger.ACCOUNT_ORDER);

		Amount debitsTotal = Amount.ZERO;
		Amount creditsTotal = Amount.ZERO;
		for (Iterator i = accounts.iterator(); i.hasNext();) {
			Account account = (Account) i.next();
			// Only accounts whose isHeading returns true are listed, and each one is cast to
			// MoneyAccount.
			if (!account.isHeading())
				continue;

			ReportRow row = new ReportRow();
			row.type = RowStyle.NORMAL;
			Amount balance = bc.balanceAt(asOf.plusDays(1),
					(MoneyAccount) account);
			if (balance.isZero())
				continue;
			// The sign picks the column: a balance of 500 goes to Credit and creditsTotal, and
			// -500 goes to Debit and debitsTotal, which therefore stays at or below zero.
			boolean creditNormal = balance.isNonNegative();
			if (creditNormal)
				creditsTotal = creditsTotal.add(balance);
			else
				debitsTotal = debitsTotal.add(balance);
			String amount = Formats.formatMoney(balance, creditNormal);
			row.setCells(new String[] { account.getName(),
					creditNormal ? "" : amount, creditNormal ? amount : "" });
			row.source = RowSource.forAccountActivity((MoneyAccount) account,
					null, null);
			addRow(row);
		}

		addBlankRow();
		ReportRow totalRow = new ReportRow();
		// Debits are formatted with false and credits with true, matching how each row formats its
		// amount by its sign.
		totalRow.setCells(new String[] { "TOTAL",
				Formats.formatMoney(debitsTotal, false),
				Formats.formatMoney(creditsTotal, true) });
		totalRow.type = RowStyle.TOTAL;
		addRow(totalRow);

		addBlankRow();
	}

	private static List buildColumns(CalendarDate asOf) {
		List columns = new ArrayList();
		String name = "Account (as of " + Formats.formatShortDate(asOf) + ")";
		columns.add(new ReportColumn(name, false, false, 200));
		columns.add(new ReportColumn("Debit", true, false, 90));
		columns.add(new ReportColumn("Credit", true, false, 90));
		return columns;
	}

}
