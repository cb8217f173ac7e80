/*
 * Writes ledger records as labelled sections of a RowTable. Each public write method opens a
 * section with startSection, writes a Type value first and then named fields. Records with lines
 * write a Lines count and then per-line keys built from ImportHelper.lineLabel, the same prefixes
 * GeneralTransactionParser reads back. The helpers writeDocumentHeader, writeVatTreatment,
 * writeAdvancePayment and writeInvoiceLines open no section, so they only add to one already
 * started. Every method is static and keeps no state, and money signs come from the boolean passed
 * to Formats.formatMoney.
 */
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
import com.meltalor.invoicing.InvoiceLine;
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
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.Formats;
import com.meltalor.util.BitMixer;

import java.util.List;

public class TransactionWriter {

	public static void writeAccount(RowTable out, Ledger book, Account a) {
		out.startSection();
		// Any account that is not a MoneyAccount is exported as an Account Group, and groups get
		// no Opening Balance below.
		boolean group = !(a instanceof MoneyAccount);
		out.addValue("Type", group ? "Account Group" : "Account");
		out.addValue("Name", a.getName());
		out.addValue("Notes", a.getDescription());

		// A top-level account has a null parent and so gets no Group Under value at all.
		Account parent = book.getParent(a);
		if (parent != null)
			out.addValue("Group Under", parent.getName());

		if (!group) {
			out.addValue("Opening Balance",
					Formats.formatMoney(a.getOpeningBalance(), a
							.getClassification().isCreditNormal()));
		}
	}

	public static void writeContact(RowTable out, Contact2 contact) {
		out.startSection();
		// Only CUSTOMER is labelled Customer; any other contact type is written as Supplier.
		out.addValue("Type", contact.getContactType() == ContactType.CUSTOMER ? "Customer"
				: "Supplier");
		out.addValue("Name", contact.getName());
		out.addValue("Phone 1", contact.getPhone1());
		out.addValue("Phone 2", contact.getPhone2());
		out.addValue("Fax", contact.getFax());
		out.addValue("Email", contact.getEmail());
		out.addValue("Website", contact.getWebsite());
		out.addValue("Salutation", contact.getSalutation());
		out.addValue("Contact", contact.getContactName());
		out.addValue("Notes", contact.getNotes());
		out.addValue("Bill To Address", contact.getBillToAddress());
		out.addValue("Ship To Address", contact.getShipToAddress());

		VatInfo vatInfo = contact.getVatInfo();
		// Both VAT fields are written only when the contact has VatInfo; otherwise the keys are
		// left out rather than written blank.
		if (vatInfo != null) {
			out.addValue("EU VAT Authority", vatInfo.authority.name);
			out.addValue("EU VAT Number", vatInfo.registration);
		}

		// The exported row ID is the contact id passed through BitMixer.mix, not the raw id.
		out.addValue("Export Row ID", Integer.toString(BitMixer.mix(contact
				.getId())));
	}

	public static void writeGeneralTransaction(RowTable out, BalancedTransaction tran) {
		out.startSection();

		out.addValue("Type", "General Transaction");
		out.addValue("ID", tran.getDescription());
		out.addValue("Date", Formats.formatDate(tran.getDate()));
		out.addValue("Memo", tran.getNumber());
		if (tran.getJob() != null)
			out.addValue("Job or Department", tran.getJob().getName());

		List<Posting> lines = tran.getLines();
		// The line count is written before the per-line fields. Each line's keys start with the
		// prefix from lineLabel(i).
		out.addValue("Lines", Integer.toString(lines.size()));
		// Each line writes only Account and Amount, the two per-line keys GeneralTransactionParser
		// reads, and every amount is formatted with the flag true.
		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineLabel(i);
			Posting line = lines.get(i);
			out.addValue(name + " Account", line.getAccount().getName());

			out.addValue(name + " Amount", Formats.formatMoney(line
					.getAmount(), true));
		}
	}

	public static void writeSalesDocument(RowTable out, Document2 invoice) {
		out.startSection();

		// The label depends on the draft flag first, then on the supplier or credit-note flag.
		out.addValue("Type", documentType(invoice));
		out.addValue("Date", Formats.formatDate(invoice.getDate()));
		out.addValue("ID", invoice.getDescription());
		out.addValue("Memo", invoice.getNumber());
		out.addValue("Name", invoice.getParty().getName());
		out.addValue("Address", invoice.getAddress());
		out.addValue("Counterparty Reference", invoice.getCounterpartyReference());
		out.addValue("Comments", invoice.getPayee());
		out.addValue("Other Information", invoice.getRemarks());

		// The tax-inclusive flag is written as the text true or false.
		out.addValue("Edit Inc VAT", Boolean.toString(invoice.isTaxInclusive()));
		writeVatTreatment(out, invoice.getVatTreatment());

		PaymentTerms terms = invoice.getPaymentTerms();
		if (terms != null) {
			out.addValue("Credit Terms", terms.getName());
		}

		if (invoice.getJob() != null)
			out.addValue("Job or Department", invoice.getJob().getName());

		List<InvoiceLine> lines = invoice.getEntries();
		out.addValue("Lines", Integer.toString(lines.size()));
		// One sign flag from isDebitSide is shared by the unit price, line total and VAT amount of
		// every line.
		boolean negative = invoice.isDebitSide();
		for (int i = 0; i < lines.size(); i++) {
			InvoiceLine line = lines.get(i);
			String name = ImportHelper.lineLabel(i);
			out.addValue(name + " Description", line.getDescription());
			// A description-only line still counts in Lines but writes only Description; with
			// three lines where the second is description-only, that second prefix has no
			// Quantity, Account, price, amount or VAT keys.
			if (line.isDescriptionOnly())
				continue;
			out.addValue(name + " Quantity", Formats
					.formatNumber(line.getQuantity()));
			out.addValue(name + " Account", line.getItem().getName());
			out.addValue(name + " Unit Price", Formats
					.formatMoneyPlain(line.getUnitPrice(), negative));
			out.addValue(name + " Amount", Formats.formatMoney(line
					.getLineTotal(), negative));
			out.addValue(name + " VAT Amount", Formats.formatMoney(line
					.getTaxAmount(), negative));
			out.addValue(name + " VAT Rate", Formats.formatRate(line
					.getTaxRate()));
		}
	}

	/**
	 * Drafts map to Purchase Order for suppliers and Quote otherwise, and non-drafts to Credit
	 * Note or Invoice, so each document gets exactly one of four labels.
	 */
	private static String documentType(Document2 invoice) {
		if (invoice.isDraft()) {
			return invoice.isSupplier() ? "Purchase Order" : "Quote";
		} else {
			return invoice.isCreditNote() ? "Credit Note" : "Invoice";
		}
	}

	/**
	 * The treatment must not be null because its fields are read. The ID is always written, while
	 * the direct and flat rates appear only when set.
	 */
	private static void writeVatTreatment(RowTable out, VatTreatment treatment) {
		out.addValue("VAT Treatment ID", Integer
				.toString(vatTreatmentCode(treatment)));

		if (treatment.custVatRate != null)
			out.addValue("VAT Direct Rate", Formats
					.formatRate(treatment.custVatRate));

		if (treatment.flatRate != null) {
			out.addValue("VAT Flat Rate", Formats
					.formatRate(treatment.flatRate));
		}
	}

	/**
	 * Maps a VAT treatment to its numeric export code; 0 for an empty or
	 * unrecognised treatment.
	 */
	static int vatTreatmentCode(VatTreatment treatment) {
		// An empty treatment is coded 0 before any of its fields are compared.
		if (treatment.isEmpty())
			return 0;

		// Only SALE takes this branch; any other direction, a null one included, falls to the
		// codes 9 to 15 below.
		if (treatment.direction == TransactionDirection.SALE) {
			// A null trade type is matched only for the UK with the supplier collecting VAT.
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
				// Goods sold outside the EU map only when the customer accounts for VAT; SALE,
				// GOODS, OUTSIDE_EU, SUPPLIER_COLLECTS_VAT fails this test, skips the SERVICE
				// block and reaches the final return 0.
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
			// Purchased goods have just two codes: EU with the customer accounting (10) and
			// outside the EU with the supplier collecting (13).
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
		// Any combination not matched above gets 0, the same code as an empty treatment.
		return 0;
	}

	/**
	 * Fields are written in this order: header, paying account, advance fields if any, then the
	 * allocated invoice lines.
	 */
	public static void writePayment(RowTable out, Bill tran) {
		out.startSection();
		out.addValue("Type", "Invoice Payment");
		writeDocumentHeader(out, tran);
		out.addValue("Account", tran.getBillAccount().getName());

		writeAdvancePayment(out, tran);
		writeInvoiceLines(out, tran);
	}

	private static void writeAdvancePayment(RowTable out, Bill tran) {
		if (!tran.isAdvance())
			return;

		// An advance adds a second Type value, Advance Payment, after the Invoice Payment value
		// that writePayment has already written.
		out.addValue("Type", "Advance Payment");
		TaxCalculation calc = tran.getTaxCode();

		// Supplier advances are formatted with negation on and customer advances with it off.
		boolean negation = tran.getContact().getContactType() == ContactType.SUPPLIER;
		out.addValue("Advance Payment Amount", Formats.formatMoney(
				calc.amount, negation));
		out.addValue("Advance Payment VAT Rate", Formats
				.formatRate(calc.rate));
		out.addValue("Advance Payment VAT Is Flat Rate", Boolean
				.toString(calc.inclusive));
	}

	/**
	 * Because it takes an AllocatedPayment, both writePayment and writeCreditAllocation share this
	 * loop. Each line gives the invoice's description and its amount, always formatted with true.
	 */
	private static void writeInvoiceLines(RowTable out,
			AllocatedPayment tran) {
		List<ItemAmount> lines = tran.getInvoices();
		out.addValue("Lines", Integer.toString(lines.size()));
		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineLabel(i);
			ItemAmount line = lines.get(i);
			out.addValue(name + " Invoice", line.invoice.getDescription());
			out.addValue(name + " Amount", Formats.formatMoney(line.amount, true));
		}
	}

	/**
	 * Opens no section of its own, so callers must call startSection first.
	 */
	private static void writeDocumentHeader(RowTable out, AllocatedPayment tran) {
		out.addValue("ID", tran.getDescription());
		out.addValue("Memo", tran.getNumber());
		out.addValue("Date", Formats.formatDate(tran.getDate()));
		out.addValue("Name", tran.getContact().getName());
		if (tran.getJob() != null)
			out.addValue("Job or Department", tran.getJob().getName());
	}

	public static void writeCreditAllocation(RowTable out, CreditNoteLine tran) {
		out.startSection();
		out.addValue("Type", "Credit Allocation");
		writeDocumentHeader(out, tran);
		out.addValue("Credit ID", tran.getCreditNote().getDescription());
		writeInvoiceLines(out, tran);
	}

	public static void writeMoneyTransaction(RowTable out,
			InvoiceTransaction2 tran) {
		// hasTax() decides both the row label and, inverted, the sign flag used for every line
		// amount below.
		boolean sentMoney = tran.hasTax();
		out.startSection();
		out.addValue("Type", sentMoney ? "Money Paid Out" : "Money Received");
		out.addValue("ID", tran.getDescription());
		out.addValue("Memo", tran.getNumber());
		if (tran.getJob() != null)
			out.addValue("Job or Department", tran.getJob().getName());
		out.addValue("Date", Formats.formatDate(tran.getDate()));
		out.addValue("Name", tran.getContact().getName());
		// The top-level Account comes from getLastLineAccount.
		out.addValue("Account", tran.getLastLineAccount().getName());
		writeVatTreatment(out, tran.getVatTreatment());

		List<AccountLineItem> lines = tran.getLineItems();
		out.addValue("Lines", Integer.toString(lines.size()));

		for (int i = 0; i < lines.size(); i++) {
			String name = ImportHelper.lineLabel(i);
			AccountLineItem line = lines.get(i);
			out.addValue(name + " Account", line.getAccount().getName());
			out.addValue(name + " VAT Rate", Formats
					.formatRate(line.getTaxRate()));
			out.addValue(name + " Amount", Formats.formatMoney(line
					.getTotalAmount(), !sentMoney));
		}
	}

	/**
	 * A job exports only its name, under the Job or Department type.
	 */
	public static void writeJob(RowTable out, Job job) {
		out.startSection();
		out.addValue("Type", "Job or Department");
		out.addValue("Name", job.getName());
	}
}
