/*
 * Builds an invoice-style document from one import row. Cells are copied or parsed into a
 * DocumentData, each "Line N" column group becomes an InvoiceLine, and the company's default
 * mappings supply the control, tax and flat-rate accounts. The first cell gives the row kind: a
 * credit note feeds the sign applied to every amount, and a quote or purchase order is matched
 * among ExemptItem documents. If a document already carries the row's ID, the row edits it through
 * EditTransaction and keeps the stored flat-rate flag and account; otherwise
 * InvoiceTransaction.createNew makes a new one.
 */
package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.journal.EditTransaction;
import com.meltalor.journal.InvoiceTransaction;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class InvoiceImporter extends ImportHelper {

	public static TransactionDocument createSalesInvoice(
			String[] cells, String[] columns, Company company) throws ImportException {
		DocumentData data = new DocumentData();

		data.date =
				(CalendarDate) parseValue(columns, cells, "Date", true, ValueParser.DATE);
		data.label =
				(String) parseValue(columns, cells, "ID", true, ValueParser.TEXT);
		data.memo = findValue(columns, cells, "Memo");
		data.contact = findContact(columns, cells, company);
		// A supplier contact makes this a purchase. PaidItem.sameSide combines that with the
		// credit-note flag into the negation used for every line amount.
		boolean isPurchase = (data.contact.getContactType() == ContactType.SUPPLIER);
		boolean importedNegated = cells[0].equalsIgnoreCase("Credit Note");
		boolean negated = PaidItem.sameSide(isPurchase, importedNegated);
		data.address = findValue(columns, cells, "Address");
		data.counterpartyReference = findValue(columns, cells, "Counterparty Reference");
		data.comment = findValue(columns, cells, "Comments");
		data.summary = findValue(columns, cells, "Other Information");
		data.taxInclusive = parseBoolean(cells, columns, "Edit Inc VAT");
		// The treatment must be set before the flat-rate lookup and checkVatRateZero below, which
		// both read it.
		data.vatTreatment = parseVatTreatment(cells, columns);

		data.paymentTerms = findCreditTerms(cells, columns, company);
		int lineCount = parseLineCount(cells, columns);
		data.lines = new ArrayList<InvoiceLine>();
		for (int i = 0; i < lineCount; i++) {
			InvoiceLine line = parseLine(cells, columns, company, negated, i);
			data.lines.add(line);
		}
		Map<DefaultAccount,MoneyAccount> defaultAccounts =
				company.accountMappings.getMappings();
		// Purchases use the payables mapping and sales the receivables one; an unmapped default is
		// simply null here.
		data.account = defaultAccounts.get(
				(isPurchase ? DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES
						: DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES));
		data.taxLiabilityAccount = defaultAccounts.get(DefaultAccount.TAX_LIABILITY);
		// The flat-rate mapping is demanded only when the treatment has a flat rate, so other rows
		// still import without it.
		if (data.vatTreatment.flatRate != null)
			data.flatRateAccount = getFlatRateAccount(defaultAccounts);
		checkVatRateZero(data);
		// Only credit-note rows get this test; they fail when PaidItem.isBalanced reports the data
		// as balanced.
		if (importedNegated && PaidItem.isBalanced(data))
			throw new ImportException("Total cannot be zero");
		boolean forJournal = cells[0].equalsIgnoreCase("Quote") || cells[0].equalsIgnoreCase("Purchase Order");
		data.job = findJob(company, columns, cells);
		// Quotes and purchase orders are matched by ID among ExemptItem and everything else among
		// PaidItem, so the same ID in the two kinds refers to different documents.
		Document2 document = (Document2) findItemByName(company, data.label, forJournal ? ExemptItem.class : PaidItem.class);
		if (document == null)
			return InvoiceTransaction.createNew(data, Amount.ZERO, forJournal, "");
		// When editing, the contact check runs before any merge. After it, the stored
		// flatRateApplied flag and flat-rate account take precedence over the row's values.
		checkNameChange(document, data, company);
		VatTreatment importedTreatment = document.getVatTreatment();
		data.vatTreatment = mergeVatTreatment(data.vatTreatment, importedTreatment);
		data.flatRateAccount = pickAccount(data.flatRateAccount,
				document.copyState().flatRateAccount);
		return new EditTransaction(document, data, company.stringSet, "", SystemClock.now());
	}

	/**
	 * Rejects a customer-accounting treatment when data.isFullyAllocated() is false. It is called
	 * only after the lines, accounts and treatment are all set.
	 */
	private static void checkVatRateZero(DocumentData data) throws ImportException {
		if (data.vatTreatment.requiresCustomerAccounting() && ! data.isFullyAllocated())
			throw new ImportException("VAT Treatment requires that VAT Rate must be zero");
	}

	/**
	 * ExemptItem documents, and invoices that transactionManager does not report in use, may
	 * change contact. An in-use invoice must keep the very same Contact object, compared by
	 * reference.
	 */
	private static void checkNameChange(Document2 document, DocumentData data,
			Company company) throws ImportException {
		if (document instanceof ExemptItem)
			return;
		if (! company.transactionManager.isInUse((PaidItem) document))
			return;
		if (document.getParty() != data.contact)
			throw new ImportException("Cannot change name on invoice that has associated payments");
	}

	private static InvoiceLine parseLine(String[] cells, String[] columns, Company company,
			boolean negated, int i) throws ImportException {
		String label = lineLabel(i);
		String qtyKey = label + " Quantity";
		String descKey = label + " Description";
		String accountKey = label + " Account";
		String amountKey = label + " Amount";
		String vatAmountKey = label + " VAT Amount";
		String vatRateKey = label + " VAT Rate";
		String unitPriceKey = label + " Unit Price";
		BigDecimal qty =
				(BigDecimal) parseValue(columns, cells, qtyKey, false, ValueParser.DECIMAL_STRICT);
		String desc = findValue(columns, cells, descKey);
		if (qty == null) {
			checkNoQuantity(columns, cells, accountKey);
			checkNoQuantity(columns, cells, amountKey);
			checkNoQuantity(columns, cells, vatAmountKey);
			checkNoQuantity(columns, cells, vatRateKey);
			checkNoQuantity(columns, cells, unitPriceKey);
			return InvoiceLine.descriptionOnly(desc);
		}
		MoneyAccount account =
				findAccount(cells, columns, accountKey, company);
		BigDecimal totalPay =
				(BigDecimal) parseValue(columns, cells, amountKey, true, ValueParser.DECIMAL);
		// The same negation flag goes on the gross, the VAT and any explicit unit price.
		Amount grossAmount = new Amount(totalPay, negated);
		BigDecimal vatValue =
				(BigDecimal) parseValue(columns, cells, vatAmountKey, true, ValueParser.DECIMAL);
		Amount vatAmount = new Amount(vatValue, negated);
		TaxRate taxRate =
				(TaxRate) parseValue(columns, cells, vatRateKey, true, ValueParser.VAT_RATE);
		BigDecimal unitValue =
				(BigDecimal) parseValue(columns, cells, unitPriceKey, false, ValueParser.DECIMAL_LENIENT);
		// With no unit price, it is derived from the gross: a gross of 30 over quantity 3 gives a
		// unit amount of 10.
		Amount unitAmount =
				(unitValue == null ? grossAmount.divide(qty, 4)
						: new Amount(unitValue, negated));
		checkLineAmount(amountKey, qty, unitAmount, grossAmount);
		return new InvoiceLine(
				account, grossAmount,
				taxRate,
				vatAmount,
				desc,
				qty,
				unitAmount);
	}

	private static void checkLineAmount(String amountKey, BigDecimal qty, Amount unitAmount,
			Amount grossAmount) throws ImportException {
		if (InvoiceLine.isLineTotalOutOfBounds(qty, unitAmount, grossAmount))
			throw new ImportException(amountKey + " must equal Quantity multiplied by Unit Price");
	}

	private static void checkNoQuantity(String[] names, String[] values, String key)
			throws ImportException {
		if (! findValue(names, values, key).equals(""))
			throw new ImportException(key + " set but Quantity not set");
	}

	/**
	 * Credit terms are optional: a blank cell leaves paymentTerms null, and a name unknown to
	 * documentRegistry fails the row.
	 */
	private static PaymentTerms findCreditTerms(String[] cells, String[] columns,
			Company company) throws ImportException {
		String key = "Credit Terms";
		String value = (String) parseValue(columns, cells, key, false, ValueParser.TEXT);
		if (value.equals(""))
			return null;
		PaymentTerms creditTerms = company.documentRegistry.findByName(value);
		if (creditTerms == null)
			invalidValue(key, value);
		return creditTerms;
	}
}
