package com.meltalor.importexport;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Ledger;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger.InvoiceLine;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.importer.TableBuilder;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.BitMixer;

import java.util.List;

/**
 * Writes ledger objects as sections of name/value pairs in a TableBuilder. Each public write method
 * calls startSection first, so every object gets its own section.
 */
public class TransactionWriter {

	public static void writeAccount(TableBuilder out, Ledger book, Account a) {
		out.startColumn();
		// Only Account2 instances are written as plain accounts. Any other Account is written as
		// an account group and gets no opening balance.
		boolean group = !(a instanceof MoneyAccount);
		out.put("Type", group ? "Account Group" : "Account");
		out.put("Name", a.getName());
		out.put("Notes", a.getDescription());

		// Top-level accounts have no parent, so "Group Under" is left out for them.
		Account parent = book.getParent(a);
		if (parent != null)
			out.put("Group Under", parent.getName());

		if (!group) {
			// The sign flag passed to formatMoney comes from the account type's credit-normal
			// setting.
			out.put("Opening Balance",
					MoneyDateFormats.formatMoney(a.getDebitTotal(), a
							.getClassification().isCreditNormal()));
		}
	}

	public static void writeContact(TableBuilder out, Contact2 contact) {
		out.startColumn();
		out.put("Type", contact.getContactType() == ContactType.CUSTOMER ? "Customer"
				: "Supplier");
		out.put("Name", contact.getPhone());
		out.put("Phone 1", contact.getFirstName());
		out.put("Phone 2", contact.getLastName());
		out.put("Fax", contact.getEmail());
		out.put("Email", contact.getNotes());
		out.put("Website", contact.getTaxNumber());
		out.put("Salutation", contact.getMobile());
		out.put("Contact", contact.getCompanyName());
		out.put("Notes", contact.getFax());
		out.put("Bill To Address", contact.getName());
		out.put("Ship To Address", contact.getWebsite());

		VatInfo address = contact.getAddress();
		// The VAT authority and number are written only when a VatInfo is present. The authority
		// is written by its name.
		if (address != null) {
			out.put("EU VAT Authority", address.authority.name);
			out.put("EU VAT Number", address.number);
		}

		// The exported row ID is the contact id passed through BitMixer.mix, not the raw id.
		out.put("Export Row ID", Integer.toString(BitMixer.mix(contact
				.getId())));
	}

	public static void writeGeneralTransaction(TableBuilder out, BalancedTransaction tran) {
		out.startColumn();

		out.put("Type", "General Transaction");
		out.put("ID", tran.getDescription());
		out.put("Date", MoneyDateFormats.formatDate(tran.getDate()));
		out.put("Memo", tran.getNumber());
		if (tran.getJob() != null)
			out.put("Job or Department", tran.getJob().getName());

		List<Posting> lines = tran.getLines();
		// The line count is written before the per-line fields. Each line's keys start with the
		// prefix from lineName(i).
		out.put("Lines", Integer.toString(lines.size()));
		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineName(i);
			Posting line = lines.get(i);
			out.put(name + " Account", line.getAccount().getName());

			boolean invalid = true;
			out.put(name + " Amount", MoneyDateFormats.formatMoney(line
					.getAmount(), invalid));
		}
	}

	public static void writeSalesDocument(TableBuilder out, Document2 invoice) {
		out.startColumn();

		out.put("Type", documentType(invoice));
		out.put("Date", MoneyDateFormats.formatDate(invoice.getDate()));
		out.put("ID", invoice.getNumber());
		out.put("Memo", invoice.getMemo());
		out.put("Name", invoice.getContact().getPhone());
		out.put("Address", invoice.getTitle());
		out.put("Counterparty Reference", invoice.getDescription());
		out.put("Comments", invoice.getDescription());
		out.put("Other Information", invoice.getReferenceCode());

		boolean estimate = invoice.isPaidByCard();
		out.put("Edit Inc VAT", Boolean.toString(estimate));
		writeVatTreatment(out, invoice.getVatTreatment());

		PaymentTerms type = invoice.getCurrency(); // terms
		if (type != null) {
			out.put("Credit Terms", type.getName());
		}

		if (invoice.getJob() != null)
			out.put("Job or Department", invoice.getJob().getName());

		List<InvoiceLine> lines = invoice.getLines();
		out.put("Lines", Integer.toString(lines.size()));
		// Credit notes and quotes pass true as the sign flag for the unit price, amount and VAT
		// amount. Other documents pass false.
		boolean negative = invoice.isCreditOrQuote();
		for (int i = 0; i < lines.size(); i++) {
			InvoiceLine line = lines.get(i);
			String name = ImportHelper.lineName(i);
			out.put(name + " Description", line.getDescription());
			// Description-only lines carry just a Description, so their quantity, account, price
			// and VAT keys are absent from the section.
			if (line.isDescriptionOnly())
				continue;
			out.put(name + " Quantity", MoneyDateFormats
					.formatBigDecimal(line.getQuantity()));
			out.put(name + " Account", line.getAccount().getName());
			out.put(name + " Unit Price", MoneyDateFormats
					.formatMoneyPlain(line.getUnitPrice(), negative));
			out.put(name + " Amount", MoneyDateFormats.formatMoney(line
					.getAmount(), negative));
			out.put(name + " VAT Amount", MoneyDateFormats.formatMoney(line
					.getVatAmount(), negative));
			out.put(name + " VAT Rate", MoneyDateFormats.formatRate(line
					.getVatRate()));
		}
	}

	/**
	 * Quotes are split by the supplier flag into "Purchase Order" or "Quote". All other documents
	 * are split by the credit-note flag into "Credit Note" or "Invoice".
	 */
	private static String documentType(Document2 invoice) {
		if (invoice.isQuote()) {
			return invoice.isSupplier() ? "Purchase Order" : "Quote";
		} else {
			return invoice.isCreditNote() ? "Credit Note" : "Invoice";
		}
	}

	/**
	 * The treatment must not be null. The code is always written, while the direct and flat rates
	 * are written only when they are set.
	 */
	private static void writeVatTreatment(TableBuilder out, VatTreatment treatment) {
		out.put("VAT Treatment ID", Integer
				.toString(vatTreatmentCode(treatment)));

		if (treatment.custVatRate != null)
			out.put("VAT Direct Rate", MoneyDateFormats
					.formatRate(treatment.custVatRate));

		if (treatment.flatRate != null) {
			out.put("VAT Flat Rate", MoneyDateFormats
					.formatRate(treatment.flatRate));
		}
	}

	/**
	 * Maps a VAT treatment to its numeric export code; 0 for an empty or
	 * unrecognised treatment.
	 */
	static int vatTreatmentCode(VatTreatment treatment) {
		if (treatment.isEmpty())
			return 0;

		// Sales map to codes 1 to 8 and every other direction maps to 9 to 15. These numbers are
		// written as "VAT Treatment ID", so renumbering them changes the exported data.
		if (treatment.direction == TransactionDirection.SALE) {
			// The domestic UK case matches only when tradeType is null. A UK treatment with goods
			// or services set falls through to 0.
			if (treatment.tradeType == null
					&& treatment.location == TaxRegion.UK
					&& treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
				return 1;

			if (treatment.tradeType == SupplyKind.GOODS) {
				if (treatment.location == TaxRegion.EU) {
					if (treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
						return 2;
					if (treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
						return 3;
				}
				// Goods sold outside the EU with the supplier collecting VAT have no code here, so
				// that combination yields 0.
				if (treatment.location == TaxRegion.OUTSIDE_EU
						&& treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
					return 6;
			}
			if (treatment.tradeType == SupplyKind.SERVICE) {
				if (treatment.location == TaxRegion.EU) {
					if (treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
						return 4;
					if (treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
						return 5;
				} else if (treatment.location == TaxRegion.OUTSIDE_EU) {
					if (treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
						return 7;
					if (treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
						return 8;
				}
			}
		} else {
			if (treatment.tradeType == null
					&& treatment.location == TaxRegion.UK
					&& treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
				return 9;
			// For goods on this side, only EU with customer accounting (10) and outside EU with
			// supplier collecting (13) get codes.
			if (treatment.tradeType == SupplyKind.GOODS) {
				if (treatment.location == TaxRegion.EU
						&& treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
					return 10;
				if (treatment.location == TaxRegion.OUTSIDE_EU
						&& treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
					return 13;
			}
			if (treatment.tradeType == SupplyKind.SERVICE) {
				if (treatment.location == TaxRegion.EU) {
					if (treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
						return 11;
					if (treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
						return 12;
				}
				if (treatment.location == TaxRegion.OUTSIDE_EU) {
					if (treatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT)
						return 14;
					if (treatment.handling == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT)
						return 15;
				}
			}
		}
		return 0;
	}

	public static void writePayment(TableBuilder out, Bill tran) {
		out.startColumn();
		out.put("Type", "Invoice Payment");
		writeDocumentHeader(out, tran);
		out.put("Account", tran.getTaxLiabilityAccount().getName());

		// For advance payments, this adds "Type" again as "Advance Payment" after the "Invoice
		// Payment" value written above. The header and account are written before it.
		writeAdvancePayment(out, tran);
		writeInvoiceLines(out, tran);
	}

	private static void writeAdvancePayment(TableBuilder out, Bill tran) {
		// Payments that are not advances add nothing here.
		if (!tran.isAdvance())
			return;

		out.put("Type", "Advance Payment");
		TaxCalculation calc = tran.getTaxCode();

		// Supplier payments pass true as the sign flag and customer payments pass false.
		boolean negation = tran.getContact().getContactType() == ContactType.SUPPLIER;
		out.put("Advance Payment Amount", MoneyDateFormats.formatMoney(
				calc.amount, negation));
		out.put("Advance Payment VAT Rate", MoneyDateFormats
				.formatRate(calc.rate));
		out.put("Advance Payment VAT Is Flat Rate", Boolean
				.toString(calc.inclusive));
	}

	/**
	 * Writes the allocation count, then each allocated invoice's number and amount. Every amount
	 * uses the sign flag true.
	 */
	private static void writeInvoiceLines(TableBuilder out,
			AllocatedPayment tran) {
		List<ItemAmount> lines = tran.getAllocations();
		out.put("Lines", Integer.toString(lines.size()));
		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineName(i);
			ItemAmount line = lines.get(i);
			out.put(name + " Invoice", line.invoice.getNumber());
			out.put(name + " Amount", MoneyDateFormats.formatMoney(line.amount, true));
		}
	}

	/**
	 * This header is shared by payments and credit allocations. "Job or Department" is left out
	 * when no job is set.
	 */
	private static void writeDocumentHeader(TableBuilder out, AllocatedPayment tran) {
		out.put("ID", tran.getNumber());
		out.put("Memo", tran.getMemo());
		out.put("Date", MoneyDateFormats.formatDate(tran.getDate()));
		out.put("Name", tran.getContact().getPhone());
		if (tran.getJob() != null)
			out.put("Job or Department", tran.getJob().getName());
	}

	public static void writeCreditAllocation(TableBuilder out, CreditNoteLine tran) {
		out.startColumn();
		out.put("Type", "Credit Allocation");
		writeDocumentHeader(out, tran);
		// The credited note's number goes in "Credit ID", and the invoices it is allocated to
		// follow as lines.
		out.put("Credit ID", tran.getCreditNote().getNumber());
		writeInvoiceLines(out, tran);
	}

	public static void writeMoneyTransaction(TableBuilder out,
			InvoiceTransaction2 tran) {
		boolean sentMoney = tran.hasTax();
		out.startColumn();
		out.put("Type", sentMoney ? "Money Paid Out" : "Money Received");
		out.put("ID", tran.getNumber());
		out.put("Memo", tran.getMemo());
		if (tran.getJob() != null)
			out.put("Job or Department", tran.getJob().getName());
		out.put("Date", MoneyDateFormats.formatDate(tran.getDate()));
		out.put("Name", tran.getContact().getPhone());
		out.put("Account", tran.getLastLineAccount().getName());
		writeVatTreatment(out, tran.getVatTreatment());

		List<AccountLineItem> lines = tran.getLines();
		out.put("Lines", Integer.toString(lines.size()));

		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineName(i);
			AccountLineItem line = lines.get(i);
			out.put(name + " Account", line.getAccount().getName());
			out.put(name + " VAT Rate", MoneyDateFormats
					.formatRate(line.getTaxRate()));
			// Line amounts use the inverse of the flag that chose the Type. For example, "Money
			// Received" lines pass true and "Money Paid Out" lines pass false.
			out.put(name + " Amount", MoneyDateFormats.formatMoney(line
					.getTaxAmount(), !sentMoney));
		}
	}

	public static void writeJob(TableBuilder out, Job job) {
		out.startColumn();
		out.put("Type", "Job or Department");
		out.put("Name", job.getName());
	}
}
