/*
 * Static helpers that read one import row, held as parallel arrays of column names and cell
 * values, and resolve its cells against a Company. findValue finds a cell by column name.
 * parseValue adds the blank and mandatory rule and a ValueParser on top of it, and several helpers
 * build on that to look up accounts, contacts, line counts, VAT treatments and jobs. Problems are
 * reported as ImportException messages. The merge and pick helpers combine freshly parsed values
 * with those of a document already stored under the same ID.
 */
package com.meltalor.importer;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.TaxRate;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TradeType;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.VatTreatment;
import com.meltalor.account.MoneyAccount;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class ImportHelper {

	/**
	 * Looks only as far as the shorter array and returns the value of the first column whose name
	 * matches ignoring case. A missing column and a blank cell both give "". Example: names
	 * {"Date","ID"} with values {"x"} leaves "ID" unreachable, so the result is "".
	 */
	public static String findValue(String[] names, String[] values, String key) {
		for (int i = 0; i < names.length && i < values.length; i++)
			if (key.equalsIgnoreCase(names[i]))
				return values[i];
		return "";
	}

	/**
	 * Always throws, so code after any call to it never runs and no RowMessage is ever returned.
	 */
	public static RowMessage invalidValue(String key, String value) throws ImportException {
		throw new ImportException("Invalid " + key + " - '" + value + "'");
	}

	public static void missingField(String key) throws ImportException {
		throw new ImportException("Missing field '" + key + "'");
	}

	/**
	 * A blank optional cell gets parser.defaultValue(), and a blank mandatory cell fails with
	 * "Missing field", so parse never sees "". A ParseException becomes an "Invalid" error quoting
	 * the key and the raw text.
	 */
	public static Object parseValue(String[] names, String[] values, String key,
			boolean mandatory, ValueParser parser) throws ImportException {
		String string = findValue(names, values, key);
		if (string.equals("")) {
			if (! mandatory)
				return parser.defaultValue();
			ImportHelper.missingField(key);
		}
		try {
			return parser.parse(string);
		} catch (ParseException e) {
			invalidValue(key, string);
		}
		// No path reaches this, because invalidValue always throws; it gives the compiler a
		// terminating statement.
		throw new RuntimeException();
	}

	protected static String lineLabel(int lineIndex) {
		return "Line " + (lineIndex + 1);
	}

	protected static boolean parseBoolean(String[] names, String[] values, String key)
			throws ImportException {
		Boolean b = (Boolean) parseValue(values, names, key, false, ValueParser.BOOLEAN);
		// A null from the optional parse reads as false instead of failing the unboxing below.
		if (b == null)
			return false;
		return b;
	}

	public static MoneyAccount findAccount(String[] names, String[] values, String key,
			Company company) throws ImportException {
		String name = (String) parseValue(values, names, key, true, ValueParser.TEXT);
		MoneyAccount account = company.accounts.findAccount(name);
		// invalidValue throws for an unknown name, so checkCanPost is never handed null.
		if (account == null)
			invalidValue(key, name);
		checkCanPost(account, name);
		return account;
	}

	protected static void checkCanPost(MoneyAccount account, String accountName)
			throws ImportException {
		if (! account.canPost())
			throw new ImportException("Cannot post to account '" + accountName + "'");
	}

	/**
	 * Linear scan of documents of the given type, matching the description exactly, case included.
	 * It returns the first hit or null.
	 */
	protected static DocumentBase findItemByName(Company company, String name, Class type) {
		for (DocumentBase d : (List<DocumentBase>) company.documents.listOfType(type))
			if (d.getDescription().equals(name))
				return d;
		return null;
	}

	protected static int parseLineCount(String[] names, String[] values)
			throws ImportException {
		int lineCount = (Integer) parseValue(values, names, "Lines", true, ValueParser.LOOKUP);
		if (lineCount <= 0)
			throw new ImportException("Must have at least 1 line");
		return lineCount;
	}

	protected static Contact findContact(String[] names, String[] values, Company company)
			throws ImportException {
		String contactName =
				(String) parseValue(names, values, "Name", true, ValueParser.TEXT);
		Contact contact = company.getContacts().findContact(contactName);
		if (contact == null)
			invalidValue("Name", contactName);
		return contact;
	}

	/**
	 * Maps the numeric "VAT Treatment ID" to a fixed treatment. 0 is empty, 1 to 8 are sales, 9 to
	 * 15 are purchases, and non-numeric or other numbers are rejected. IDs 10, 12 and 15 also
	 * require "VAT Direct Rate". Example: "5" gives an EU sale of services where the customer
	 * accounts for VAT.
	 */
	public static VatTreatment parseVatTreatment(String[] names, String[] values)
			throws ImportException {
		TaxRate rate = (TaxRate) parseValue(values, names, "VAT Flat Rate",
				false, ValueParser.ENUM);
		String idText = "VAT Treatment ID";
		String idString = (String) parseValue(values, names, idText, true, ValueParser.TEXT);
		// The 0 only satisfies definite assignment, since bad text makes invalidValue throw before
		// the switch.
		int flatType = 0;
		try {
			flatType = Integer.parseInt(idString);
		} catch (NumberFormatException undo) {
			invalidValue(idText, idString);
		}
		switch (flatType) {
		case 0:
			return VatTreatment.empty();
		case 1:
			return VatTreatment.saleFlatRate(rate);
		case 2:
			return new VatTreatment(TransactionDirection.SALE, TradeType.GOODS, TaxRegion.EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 3:
			return new VatTreatment(TransactionDirection.SALE, TradeType.GOODS, TaxRegion.EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, rate);
		case 4:
			return new VatTreatment(TransactionDirection.SALE, TradeType.SERVICE, TaxRegion.EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 5:
			return new VatTreatment(TransactionDirection.SALE, TradeType.SERVICE, TaxRegion.EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, rate);
		case 6:
			return new VatTreatment(TransactionDirection.SALE, TradeType.GOODS, TaxRegion.OUTSIDE_EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, rate);
		case 7:
			return new VatTreatment(TransactionDirection.SALE, TradeType.SERVICE, TaxRegion.OUTSIDE_EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 8:
			return new VatTreatment(TransactionDirection.SALE, TradeType.SERVICE, TaxRegion.OUTSIDE_EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, rate);
		case 9:
			return VatTreatment.purchaseFlatRate(rate);
		case 10:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.GOODS, TaxRegion.EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, parseDirectVatRate(names, values), rate);
		case 11:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.SERVICE, TaxRegion.EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 12:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.SERVICE, TaxRegion.EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, parseDirectVatRate(names, values), rate);
		case 13:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.GOODS, TaxRegion.OUTSIDE_EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 14:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.SERVICE, TaxRegion.OUTSIDE_EU,
					VatScheme.SUPPLIER_COLLECTS_VAT, null, rate);
		case 15:
			return new VatTreatment(TransactionDirection.PURCHASE, TradeType.SERVICE, TaxRegion.OUTSIDE_EU,
					VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, parseDirectVatRate(names, values), rate);
		default:
			invalidValue(idText, idString);
			throw new RuntimeException();
		}
	}

	/**
	 * This column is mandatory only for the cases that call this method, so rows with other IDs
	 * may leave it blank.
	 */
	private static TaxRate parseDirectVatRate(String[] names, String[] values)
			throws ImportException {
		return (TaxRate) parseValue(values, names, "VAT Direct Rate", true, ValueParser.ENUM);
	}

	public static MoneyAccount getFlatRateAccount(Map defaults)
			throws ImportException {
		MoneyAccount account = (MoneyAccount) defaults.get(DefaultAccount.VAT_FLAT_RATE_INCOME);
		if (account == null)
			throw new ImportException("Cannot import flat rate transaction if business has never been under flat rate scheme");
		return account;
	}

	/**
	 * Takes every field from the parsed treatment except flatRateApplied, which comes from the
	 * stored document, so re-importing a row keeps that flag.
	 */
	static VatTreatment mergeVatTreatment(VatTreatment parsedTreatment,
			VatTreatment importedTreatment) {
		VatTreatment vatTreatment = new VatTreatment(
				parsedTreatment.direction,
				parsedTreatment.tradeType,
				parsedTreatment.location,
				parsedTreatment.handling,
				parsedTreatment.custVatRate,
				parsedTreatment.flatRate,
				importedTreatment.flatRateApplied);
		return vatTreatment;
	}

	/**
	 * The account already on the existing document wins; the fallback is used only when that
	 * account is null.
	 */
	public static MoneyAccount pickAccount(MoneyAccount flatRateAccount, MoneyAccount invoicedAccount) {
		return invoicedAccount == null ? flatRateAccount : invoicedAccount;
	}

	/**
	 * A blank job cell is not an error and returns whatever findJob gives for ""; a non-blank name
	 * with no matching job fails the row.
	 */
	protected static Job findJob(Company company, String[] names, String[] values) throws ImportException {
		String jobName = findValue(names, values, "Job or Department");
		Job job = company.jobs.findJob(jobName);
		if (job == null && ! jobName.equals(""))
			throw new ImportException("Unknown job: " + jobName);
		return job;
	}
}
