/*
 * Builds a money transaction from one import row whose first cell gives the row kind, for example
 * "Money Paid Out". Each "Line N" group gives an account, a VAT rate and a gross amount; the rate
 * splits the VAT out and the net becomes an AccountLineItem. Once the kept lines pass their
 * checks, the row either creates a new MoneyTransaction or, when an InvoiceTransaction2 already
 * has the same ID, becomes a PaymentTransaction against it. That payment keeps the invoice's
 * flat-rate flag and secondary account.
 */
package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import app.calendar.CalendarDate;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.journal.MoneyTransaction;
import com.meltalor.journal.PaymentTransaction;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SpendMoneyImporter extends ImportHelper {

	public static TransactionDocument createPurchase(String[] cells, String[] columns,
			Company company) throws ImportException {
		// The row kind comes from the first cell. It sets the sign flag passed to Amount
		// for every line.
		boolean moneySpentRow = cells[0].equalsIgnoreCase("Money Paid Out");
		CalendarDate date =
				(CalendarDate) parseValue(columns, cells, "Date", true, ValueParser.DATE);
		String ref =
				(String) parseValue(columns, cells, "ID", true, ValueParser.TEXT);
		String memo = findValue(columns, cells, "Memo");
		Contact2 contact = findContact(columns, cells, company);
		int lineCount = parseLineCount(cells, columns);
		// The "Account" column names the moneyAccount passed to the transaction, separate from
		// each line's own "Line N Account".
		MoneyAccount moneyAccount =
				findAccount(cells, columns, "Account", company);
		VatTreatment vatTreatment = parseVatTreatment(cells, columns);
		List<AccountLineItem> lines = new ArrayList<AccountLineItem>();
		for (int i = 0; i < lineCount; i++) {
			String prefix = lineLabel(i);
			MoneyAccount account =
					findAccount(cells, columns, prefix + " Account", company);
			TaxRate rate = (TaxRate) parseValue(columns, cells, prefix + " VAT Rate",
					true, ValueParser.VAT_RATE);
			BigDecimal totalPay =
					(BigDecimal) parseValue(columns, cells, prefix + " Amount",
							true, ValueParser.DECIMAL);
			// Any row kind other than "Money Paid Out" sets the negation flag to true.
			Amount grossAmount = new Amount(totalPay, ! moneySpentRow);
			// Example: if removeTax takes 20 out of a gross of 120, the line stores a net of 100
			// and VAT of 20.
			Amount vatAmount = rate.removeTax(grossAmount);
			Amount netAmount = grossAmount.subtract(vatAmount);
			// Lines with a zero net are dropped, so they skip the rate check below and never reach
			// the transaction.
			if (! netAmount.isZero())
				lines.add(new AccountLineItem(account, netAmount, rate, vatAmount));
		}
		// Fails when InvoiceTransaction2.sumAmounts reports the kept lines as zero, even if each
		// line is non-zero on its own.
		checkAmountsNonZero(lines);
		if (vatTreatment.requiresCustomerAccounting())
			checkVatRates(lines);

		Map<DefaultAccount,MoneyAccount> defaultAccounts = company.accountMappings.getMappings();
		MoneyAccount vatLiabilityAccount = defaultAccounts.get(DefaultAccount.TAX_LIABILITY);
		MoneyAccount flatRateAccount = null;
		if (vatTreatment.flatRate != null)
			flatRateAccount = getFlatRateAccount(defaultAccounts);
		Job job = findJob(company, columns, cells);
		// An existing InvoiceTransaction2 with this ID turns the row into a payment against it,
		// using that invoice's schedule. Otherwise a new transaction is created.
		InvoiceTransaction2 invoice = (InvoiceTransaction2) findItemByName(company, ref, InvoiceTransaction2.class);
		if (invoice == null)
			return MoneyTransaction.create(
					lines, date, memo, ref, contact, contact.getName(),
					moneyAccount, vatLiabilityAccount, vatTreatment, flatRateAccount, null,
					job, "");
		VatTreatment importedTreatment = invoice.getVatTreatment();
		vatTreatment = mergeVatTreatment(vatTreatment, importedTreatment);
		// The invoice's own secondary account wins; the newly resolved flat-rate account is used
		// only when it is null.
		MoneyAccount vatAccount = pickAccount(flatRateAccount, invoice.getSecondaryAccount());
		return new PaymentTransaction(invoice, lines, date, memo, ref, contact,
				moneyAccount, "", vatTreatment, vatAccount, invoice.getSchedule(), job, SystemClock.now());
	}

	/**
	 * Run only for customer-accounting treatments; the first kept line with a non-zero rate stops
	 * the import.
	 */
	private static void checkVatRates(List lines) throws ImportException {
		for (Iterator i = lines.iterator(); i.hasNext();) {
			AccountLineItem line = (AccountLineItem) i.next();
			if (! line.getTaxRate().isZero())
				throw new ImportException("VAT Treatment requires that VAT Rate be zero");
		}
	}

	private static void checkAmountsNonZero(List lines) throws ImportException {
		if (InvoiceTransaction2.sumAmounts(lines).isZero())
			throw new ImportException("Amounts cannot net to zero");
	}
}
