/*
 * Turns one imported row, given as matching header and value arrays, into a general transaction
 * posting. Date and ID are required values and Memo is optional. The Lines count then drives a
 * loop that reads an account and an amount for each lineLabel prefix. Every check runs before the
 * final create or edit call, so a failing row throws ImportException and changes nothing. An
 * existing transaction found under the ID is edited; otherwise a new one is created.
 */
package com.meltalor.importexport;

import com.meltalor.importer.ValueParser;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.AccountPosting;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.GeneralTransaction;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger.settings.GeneralTransactionEditor;
import com.meltalor.ledger.settings.GeneralTransactionCreator;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GeneralTransactionParser extends ImportHelper {

	public static Posting parseGeneralTransaction(String[] row, String[] headers,
			EditContext context) throws ImportException {
		a.a.a.b date = (a.a.a.b) parseValue(headers, row, "Date", true, ValueParser.DATE);
		String id = (String) parseValue(headers, row, "ID", true, ValueParser.TEXT);
		String memo = findValue(headers, row, "Memo");

		// The count must be known before the loop because it decides how many prefixed Account and
		// Amount columns are read; a count below two is rejected at once.
		int items = parseLineCount(row, headers);
		ensureMinimumLines(items);
		List<AccountPosting> lines = new ArrayList<AccountPosting>();

		for (int i = 0; i < items; i++) {
			String prefix = lineLabel(i);
			Account2 a = findAccount(row, headers, prefix + " Account", context);
			Money amount = new Money(
					(BigDecimal) parseValue(headers, row, prefix + " Amount", true,
							ValueParser.DECIMAL), true);
			// A zero amount on any single line rejects the whole row, even if the other lines
			// would balance.
			ensureNonZeroAmount(amount);
			lines.add(new AccountPosting(a, amount));
		}

		// Balance is checked across all lines together, only after each line has passed its own
		// checks.
		ensureBalanced(lines);
		Job job = findJob(context, headers, row);
		// The ID column decides between create and edit: a lookup that returns null leads to
		// creation, and a hit leads to an edit stamped with Clock.now().
		GeneralTransaction tran = (GeneralTransaction) findItemByName(context, id, GeneralTransaction.class);

		if (tran == null) {
			return GeneralTransactionCreator.create(lines, date, memo, null, job, id, "");
		} else
			return GeneralTransactionEditor.edit(tran, lines, date, memo, id, job, "", Clock.now());
	}

	private static void ensureNonZeroAmount(Money amount) throws ImportException {
		if (amount.isZero())
			throw new ImportException("General Transaction amount cannot be zero");
	}

	private static void ensureBalanced(List<AccountPosting> lines) throws ImportException {
		if (!AccountPosting.isBalanced(lines))
			throw new ImportException("Unbalanced transaction - amounts must sum to zero");
	}

	private static void ensureMinimumLines(int items) throws ImportException {
		if (items < 2)
			throw new ImportException("General Transaction must have at least 2 lines");
	}

}
