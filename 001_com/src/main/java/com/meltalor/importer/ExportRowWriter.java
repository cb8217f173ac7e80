/*
 * Writes accounts, contacts, transactions, documents, payments and jobs back out as import-format
 * rows, using the same Type values the import reader dispatches on. Most writers call beginRow,
 * write Type and header fields, and then, for multi-line items, write a Lines count followed by
 * per-line fields prefixed with ImportHelper.lineLabel(i), the same labels the row parsers read.
 * Money goes through Formats with a side flag that settles its sign. VAT treatments are flattened
 * to a numeric ID plus optional rates. Optional references such as parent group, job, tax code and
 * credit terms are written only when present.
 */
package com.meltalor.importer;

import com.meltalor.account.Account;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.Invoice;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.TreatmentAmount;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.VatTreatment;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Contact;
import com.meltalor.ui.Formats;
import com.meltalor.util.BitMixer;

import java.util.List;

public class ExportRowWriter {


	/**
	 * Writes an account or account group row. The Type depends only on whether the object is a
	 * MoneyAccount, so any other Account subclass is written as an Account Group.
	 */
	public static void writeAccount(RowWriter writer, Ledger ledger, Account account) {
		writer.beginRow();

		boolean isAccount = account instanceof MoneyAccount;

		writer.writeField("Type", isAccount ? "Account" : "Account Group");
		writer.writeField("Name", account.getName());
		writer.writeField("Notes", account.getDescription());

		// A top-level item has no parent, so its Group Under column is left out entirely rather
		// than written blank.
		Account groupUnder = ledger.getParent(account);
		if (groupUnder != null) {
			writer.writeField("Group Under", groupUnder.getName());
		}
		// Only MoneyAccounts carry an opening balance. The debit total is formatted with the
		// classification's debit flag as the side flag.
		if (isAccount) {
			writer.writeField("Opening Balance", Formats.formatMoney(account.getDebitTotal(), account.getClassification().isDebit()));
		}
	}


	/**
	 * Writes a customer or supplier row; any contact type other than CUSTOMER is written as
	 * Supplier.
	 */
	public static void writeContact(RowWriter writer, Contact contact) {
		writer.beginRow();

		boolean isCustomer = contact.getType() == ContactType.CUSTOMER;

		writer.writeField("Type", isCustomer ? "Customer" : "Supplier");
		writer.writeField("Name", contact.getDisplayName());
		writer.writeField("Phone 1", contact.getTitle());
		writer.writeField("Phone 2", contact.getCity());
		writer.writeField("Fax", contact.getAddress());
		writer.writeField("Email", contact.getNotes());
		writer.writeField("Website", contact.getMobile());
		writer.writeField("Salutation", contact.getPostcode());
		writer.writeField("Contact", contact.getEmail());
		writer.writeField("Notes", contact.getFax());
		writer.writeField("Bill To Address", contact.getName());
		writer.writeField("Ship To Address", contact.getWebsite());

		// Both VAT registration columns are written only when the contact has a tax code;
		// otherwise neither appears.
		VatInfo taxCode = contact.getTaxCode();
		if (taxCode != null) {
			writer.writeField("EU VAT Authority", taxCode.authority.name);
			writer.writeField("EU VAT Number", taxCode.registration);
		}

		// The row ID is the contact ID passed through BitMixer.mix and written as a decimal
		// integer.
		writer.writeField("Export Row ID", Integer.toString(BitMixer.mix(contact.getContactId())));
	}


	/**
	 * Writes a general transaction row, with each posting as a numbered line holding its account
	 * name and amount.
	 */
	public static void writeGeneralTransaction(RowWriter writer, BalancedTransaction transaction1) {
		writer.beginRow();

		writer.writeField("Type", "General Transaction");
		writer.writeField("ID", transaction1.getDescription());
		writer.writeField("Date", Formats.formatDate(transaction1.getDate()));
		writer.writeField("Memo", transaction1.getNumber());

		if (transaction1.getJob() != null) {
			writer.writeField("Job or Department", transaction1.getJob().getName());
		}

		// The Lines count is written before the line fields so a reader knows how many labelled
		// groups follow; TransactionRowParser rejects counts below two.
		List<Posting> lines = transaction1.getLines();
		writer.writeField("Lines", Integer.toString(lines.size()));

		for (int i = 0; i < lines.size(); i++) {
			String prefix = ImportHelper.lineLabel(i);
			Posting line = lines.get(i);

			writer.writeField(prefix + " Account", line.getAccount().getName());
			// The side flag is always true, so each posting's own sign carries debit or credit,
			// matching the importer, which builds Amount(value, true).
			writer.writeField(prefix + " Amount", Formats.formatMoney(line.getAmount(), true));
		}
	}


	/**
	 * Writes a quote, purchase order, invoice or credit note row; the Type is chosen by
	 * documentTypeName, and the VAT treatment columns come from writeVatTreatment.
	 */
	public static void writeSalesDocument(RowWriter writer, Document2 document) {
		writer.beginRow();

		writer.writeField("Type", documentTypeName(document));
		writer.writeField("Date", Formats.formatDate(document.getDate()));
		writer.writeField("ID", document.getDescription());
		writer.writeField("Memo", document.getNumber());
		writer.writeField("Name", document.getParty().getDisplayName());
		writer.writeField("Address", document.getSubject());
		writer.writeField("Counterparty Reference", document.getMemo());
		writer.writeField("Comments", document.getPayee());
		writer.writeField("Other Information", document.getRemarks());
		writer.writeField("Edit Inc VAT", Boolean.toString(document.isTaxInclusive()));
		writeVatTreatment(writer, document.getDiscount());

		PaymentTerms terms = document.getTaxRate();
		if (terms != null) {
			writer.writeField("Credit Terms", terms.getName());
		}

		if (document.getJob() != null) {
			writer.writeField("Job or Department", document.getJob().getName());
		}

		List<InvoiceLine> lines = document.getEntries();
		writer.writeField("Lines", Integer.toString(lines.size()));

		// The document's debit side supplies one sign flag, which every money column on its lines
		// uses.
		boolean isSale = document.isDebitSide();

		for (int i = 0; i < lines.size(); i++) {
			InvoiceLine line = lines.get(i);
			String prefix = ImportHelper.lineLabel(i);

			writer.writeField(prefix + " Description", line.getDescription());

			// Description-only lines carry just the description; quantity, item, prices and VAT
			// columns are written only for lines that are not description-only.
			if (!line.isDescriptionOnly()) {
				writer.writeField(prefix + " Quantity", Formats.formatNumber(line.getQuantity()));
				writer.writeField(prefix + " Account", line.getItem().getName());
				writer.writeField(prefix + " Unit Price", Formats.formatMoney2(line.getLineTotal(), isSale));
				writer.writeField(prefix + " Amount", Formats.formatMoney(line.getUnitPrice(), isSale));
				writer.writeField(prefix + " VAT Amount", Formats.formatMoney(line.getTaxAmount(), isSale));
				writer.writeField(prefix + " VAT Rate", Formats.formatRate(line.getTaxRate()));
			}
		}
	}


	/**
	 * Drafts become Purchase Order for suppliers and Quote otherwise; non-drafts become Credit
	 * Note or Invoice.
	 */
	private static String documentTypeName(Document2 document) {
		if (document.isDraft()) {
			return document.isSupplier() ? "Purchase Order" : "Quote";
		} else {
			return document.isCreditNote() ? "Credit Note" : "Invoice";
		}
	}


	/**
	 * The treatment ID is always written; each rate column follows only when that rate is set.
	 */
	private static void writeVatTreatment(RowWriter writer, VatTreatment treatment) {
		writer.writeField("VAT Treatment ID", Integer.toString(vatTreatmentId(treatment)));

		if (treatment.directRate != null) {
			writer.writeField("VAT Direct Rate", Formats.formatRate(treatment.directRate));
		}
		if (treatment.flatRate != null) {
			writer.writeField("VAT Flat Rate", Formats.formatRate(treatment.flatRate));
		}
	}


	/**
	 * Flattens a VAT treatment to an integer: 0 for an empty treatment, 1–8 for sales and 9–15 for
	 * other directions, chosen by supply kind, tax region and scheme. For example, a sale of
	 * services to the EU where the customer accounts for VAT returns 5, while the same combination
	 * on a purchase returns 12. Any combination not matched below falls through to 0, the same
	 * value as an empty treatment.
	 */
	static int vatTreatmentId(VatTreatment treatment) {
		if (treatment.isEmpty()) {
			return 0;
		}
		if (treatment.direction == TransactionDirection.SALE) {
			// A null supply kind maps only in the UK supplier-collects case; any other null-kind
			// treatment ends at 0.
			if (treatment.supplyKind == null && treatment.region == TaxRegion.UK && treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
				return 1;
			}
			if (treatment.supplyKind == SupplyKind.GOODS) {
				if (treatment.region == TaxRegion.EU) {
					if (treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
						return 2;
					}
					if (treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
						return 3;
					}
				}
				// Outside-EU goods sales map only when the customer accounts for VAT.
				if (treatment.region == TaxRegion.OUTSIDE_EU && treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
					return 6;
				}
			}
			if (treatment.supplyKind == SupplyKind.SERVICE) {
				if (treatment.region == TaxRegion.EU) {
					if (treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
						return 4;
					}
					if (treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
						return 5;
					}
				} else if (treatment.region == TaxRegion.OUTSIDE_EU) {
					if (treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
						return 7;
					}
					if (treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
						return 8;
					}
				}
			}
		} else {
			// Any direction other than SALE is handled in this purchase branch.
			if (treatment.supplyKind == null && treatment.region == TaxRegion.UK && treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
				return 9;
			}
			if (treatment.supplyKind == SupplyKind.GOODS) {
				if (treatment.region == TaxRegion.EU && treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
					return 10;
				}
				if (treatment.region == TaxRegion.OUTSIDE_EU && treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
					return 13;
				}
			}
			if (treatment.supplyKind == SupplyKind.SERVICE) {
				if (treatment.region == TaxRegion.EU) {
					if (treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
						return 11;
					}
					if (treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
						return 12;
					}
				}
				if (treatment.region == TaxRegion.OUTSIDE_EU) {
					if (treatment.scheme == VatScheme.SUPPLIER_COLLECTS_VAT) {
						return 14;
					}
					if (treatment.scheme == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT) {
						return 15;
					}
				}
			}
		}

		// Reached by every matched-nothing combination.
		return 0;
	}


	/**
	 * Writes a payment row: the shared header, the bill's account name, then one line per
	 * allocated invoice.
	 */
	public static void writeInvoicePayment(RowWriter writer, Bill bill) {
		writer.beginRow();
		writer.writeField("Type", "Invoice Payment");
		writeDocumentHeader(writer, bill);
		writer.writeField("Account", bill.getBillAccount().getName());
		writeInvoicePaymentLines(writer, bill);
	}


	/**
	 * Shared by payment and credit allocation rows. Each line names its target by the treatment's
	 * description and writes the allocated amount with the side flag true.
	 */
	private static void writeInvoicePaymentLines(RowWriter writer, AllocatedPayment payment) {
		List<TreatmentAmount> lines = payment.getInvoices();
		writer.writeField("Lines", Integer.toString(lines.size()));

		for (int i = 0; i < lines.size(); i++) {
			String prefix = ImportHelper.lineLabel(i);
			TreatmentAmount line = lines.get(i);

			writer.writeField(prefix + " Invoice", line.treatment.getDescription());
			writer.writeField(prefix + " Amount", Formats.formatMoney(line.amount, true));
		}
	}


	/**
	 * Header fields common to payments and credit allocations; the job column is omitted when no
	 * job is set.
	 */
	private static void writeDocumentHeader(RowWriter writer, AllocatedPayment payment) {
		writer.writeField("ID", payment.getDescription());
		writer.writeField("Memo", payment.getNumber());
		writer.writeField("Date", Formats.formatDate(payment.getDate()));

		if (payment.getJob() != null) {
			writer.writeField("Job or Department", payment.getJob().getName());
		}
	}


	/**
	 * Same layout as a payment row, but it names the credit note being allocated instead of an
	 * account.
	 */
	public static void writeCreditAllocation(RowWriter writer, CreditNoteTransaction allocation) {
		writer.beginRow();
		writer.writeField("Type", "Credit Allocation");
		writeDocumentHeader(writer, allocation);
		writer.writeField("Credit ID", allocation.getCreditNote().getDescription());
		writeInvoicePaymentLines(writer, allocation);
	}


	/**
	 * Writes a Money Received or Money Paid Out row; an invoice whose isCredit is true is written
	 * as Money Paid Out.
	 */
	public static void writeMoneyTransaction(RowWriter writer, Invoice invoice) {
		boolean isPurchase = invoice.isCredit();

		writer.beginRow();
		writer.writeField("Type", isPurchase ? "Money Paid Out" : "Money Received");
		writer.writeField("ID", invoice.getDescription());
		writer.writeField("Memo", invoice.getNumber());

		if (invoice.getJob() != null) {
			writer.writeField("Job or Department", invoice.getJob().getName());
		}

		writer.writeField("Date", Formats.formatDate(invoice.getDate()));
		writer.writeField("Name", invoice.getParty().getDisplayName());
		writer.writeField("Account", invoice.getBalancingAccount().getName());
		writeVatTreatment(writer, invoice.getTaxScheme());

		List<AccountLineItem> lines = invoice.getLines2();
		writer.writeField("Lines", Integer.toString(lines.size()));

		for (int i = 0; i < lines.size(); i++) {
			String prefix = ImportHelper.lineLabel(i);
			AccountLineItem line = lines.get(i);

			writer.writeField(prefix + " Account", line.getAccount().getName());
			writer.writeField(prefix + " VAT Rate", Formats.formatRate(line.getTaxRate()));
			// Line amounts use the opposite of isPurchase as their side flag, so received and paid
			// rows format with opposite signs.
			writer.writeField(prefix + " Amount", Formats.formatMoney(line.getTaxAmount(), !isPurchase));
		}
	}


	/**
	 * Writes only the Type and Name fields for a job.
	 */
	public static void writeJobOrDepartment(RowWriter writer, Job job) {
		writer.writeField("Type", "Job or Department");
		writer.writeField("Name", job.getName());
	}
}
