package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.AccountPairTransaction;
import com.meltalor.journal.GeneralTransaction;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Code to import a single {@code General Transaction} row and return
 * either a {@link GeneralTransaction} or {@link AccountPairTransaction}.
 */
public class TransactionRowParser extends ImportHelper {


	/**
	 * Date and ID are required. A transaction found by its ID is replaced; otherwise a new one is
	 * created.
	 */
	public static TransactionDocument parseTransactionRow(String[] values, String[] names, Company company) throws ImportException {
		CalendarDate date = (CalendarDate) parseValue(names, values, "Date", true, ValueParser.DATE);
		String id = (String) parseValue(names, values, "ID", true, ValueParser.TEXT);
		String remarks = findValue(names, values, "Memo");

		int numLines = parseLineCount(values, names);
		// Fewer than two lines fails the row before any line is read.
		ensureMinimumLines(numLines);

		List<Posting> lines = new ArrayList<Posting>();

		for (int i = 0; i < numLines; i++) {
			String lineName = lineLabel(i);
			MoneyAccount account = findAccount(values, names, lineName + " Account", company);

			BigDecimal value = (BigDecimal) parseValue(names, values, lineName + " Amount", true, ValueParser.DECIMAL);
			// Every amount keeps the sign of its text: positive is a credit, negative a debit (as the
			// export writes them and the Sage export's JC/JD), so 100 and -100 balance.
			Amount amount = new Amount(value, true);
			// The first zero line fails the whole row.
			ensureNonZeroAmount(amount);

			lines.add(new Posting(account, amount));
		}
		ensureBalanced(lines);

		Job job = findJob(company, names, values);

		// The existing transaction is looked up by its ID.
		BalancedTransaction transaction = (BalancedTransaction) findItemByName(company, id, BalancedTransaction.class);

		if (transaction == null) {
			return GeneralTransaction.create(lines, date, remarks, null, job, id, "");
		}
		return AccountPairTransaction.create(transaction, lines, date, remarks, id, job, "", SystemClock.now());
	}


	private static void ensureNonZeroAmount(Amount amount) throws ImportException {
		if (amount.isZero()) {
			throw new ImportException("General Transaction amount cannot be zero");
		}
	}


	private static void ensureBalanced(List<Posting> lines) throws ImportException {
		if (!Posting.isBalanced(lines)) {
			throw new ImportException("Unbalanced transaction - amounts must sum to zero");
		}
	}


	private static void ensureMinimumLines(int numLines) throws ImportException {
		if (numLines < 2) {
			throw new ImportException("General Transaction must have at least 2 lines");
		}
	}
}
