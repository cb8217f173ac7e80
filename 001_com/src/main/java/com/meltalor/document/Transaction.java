/*
 * Holds one account entry as an immutable value. The account, category, job and contact are kept
 * as keys or an id rather than live objects, and the split lines are kept as ValueDescriptors. An
 * entry is built either from explicit fields or from invoice line items, and every public
 * constructor ends in validate(). diffRows and rows turn it into labelled FormatPair rows for
 * display beside another entry or a blank one. toExport and writeTo go the other way: they resolve
 * each key against a Company and pass the result to the company's transaction factory, which
 * creates or updates an InvoiceTransaction2.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.JobKey;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.Schedule;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An entry in an account.
 */
public class Transaction {
	/**
	 * The total amount of the lines.
	 */
	public final Amount amount;

	/**
	 * The account paid into or paid from.
	 */
	public final AccountEntry bankAccount;

	/**
	 * Optional category account; required when the VAT treatment has a flat rate.
	 */
	public final AccountKey categoryRef;
	
	/**
	 * The date
	 */
	public final CalendarDate date;
	
	/**
	 * The reference, shown as the ID.
	 */
	public final String reference;
	
	/**
	 * Name of the person paid / the person we were paid by.
	 */
	public final String payee;
	
	/**
	 * If true, then amount is an amount received.
	 */
	public final boolean received;
	
	/**
	 * The memo.
	 */
	public final String memo;
	
	/**
	 * Description for each part of the split.
	 */
	public final List<ValueDescriptor> lines;
	
	/**
	 * Optional recurrence schedule.
	 */
	public final Schedule schedule;

	/**
	 * Optional job reference.
	 */
	public final JobKey job;
	
	/**
	 * Never null once validate() passes; diffRows shows it through describe().
	 */
	public final VatTreatment vatTreatment;

	/**
	 * The only non-final field, so setContact can change it after construction; -1 means no
	 * contact, and because identityFields includes it, changing it changes what sameAs reports.
	 */
	private int contactId;
	
	/** The transaction number.
	 */
	public final int number;
	
	/**
	 * If null, the company's default account is used.
	 */
	public final AccountKey accountOverride;
	
	public Transaction(int number, CalendarDate date, String memo,
			String reference, int contactId, String payee,
			AccountEntry bankAccount, Amount amount, boolean received,
			AccountKey expenseAccount, List lines,
			VatTreatment vatTreatment, AccountKey categoryOverride, Schedule schedule, JobKey jobRef) {
		this.accountOverride = expenseAccount;
		this.number = number;
		this.date = date;
		this.memo = memo;
		this.reference = reference;
		this.job = jobRef;
		setContactId(contactId);
		this.payee = payee;
		this.bankAccount = bankAccount;
		this.amount = amount;
		this.received = received;
		this.lines = lines;
		this.vatTreatment = vatTreatment;
		this.categoryRef = categoryOverride;
		this.schedule = schedule;
		
		// Runs the full invariant check, so a call with a null required field, empty lines or
		// lines that break the fallback rule throws IllegalArgumentException from Validate.
		validate();
	}
	
	public Transaction(List txLines, CalendarDate creationDate, String memo, String reference,
			Contact2 party, String payee, MoneyAccount moneyAccount,
			MoneyAccount contraAccount, VatTreatment vatTreatment, MoneyAccount categoryOverride2, Schedule schedule, Job jobRef) {
		// Delegates with -1 as the entry number, so number is -1 for entries built this way.
		this(txLines, creationDate, memo, reference, party, payee,
				moneyAccount, contraAccount, vatTreatment, categoryOverride2, schedule, jobRef, -1);
	}
	
	public boolean sameAs(Transaction other) {
		// Compares the identity lists element by element with each element's equals, so number,
		// accountOverride and categoryRef are ignored; List.equals treats two nulls in the same
		// slot as equal.
		return identityFields().equals(other.identityFields());
	}

	private List identityFields() {
		Object elements[] = {lines, date, memo, reference, new Integer(contactId()), payee, bankAccount, amount, new Boolean(received), vatTreatment, schedule, job};
		return Arrays.asList(elements);
	}

	private Transaction(List txLines, CalendarDate creationDate, String memo, String reference,
			Contact2 party, String payee, MoneyAccount moneyAccount,
			MoneyAccount contraAccount2, VatTreatment vatTreatment2, MoneyAccount categoryOverride2, Schedule schedule, Job jobRef,int number) {
		this.vatTreatment = vatTreatment2;
		this.bankAccount = new AccountEntry(moneyAccount);
		// accountOverride is always a new AccountKey here and never null, so validate() then
		// requires every converted line to have a non-null fallback.
		this.accountOverride = new AccountKey(contraAccount2);
		this.categoryRef = categoryOverride2 == null ? null : new AccountKey(categoryOverride2);
		// A null party is stored as the -1 no-contact id.
		this.setContactId(party == null ? -1 : party.getId());
		this.lines = new ArrayList();
		// Each element must be an AccountLineItem or the cast throws ClassCastException.
		for (Iterator iter = txLines.iterator(); iter.hasNext();) {
			AccountLineItem line = (AccountLineItem) iter.next();
			this.lines.add(new ValueDescriptor(line));
		}
		this.memo = memo;
		this.payee = payee;
		this.date = creationDate;
		this.reference = reference;
		// The total is summed from the invoice line items, not from the converted descriptors.
		this.amount = InvoiceTransaction2.sumAmounts(txLines);
		// The direction follows the sign: a total of -50 is not non-negative, so received is true,
		// while 0 or 120 gives false.
		received = !amount.isNonNegative();
		this.number = number;
		this.schedule = schedule;
		this.job = jobRef == null ? null : new JobKey(jobRef);
		
		validate();
	}
	/**
	 * Copies an invoice.
	 */
	public Transaction(InvoiceTransaction2 expense) {
		// Maps the invoice onto the private constructor by position, taking the contact's name as
		// payee and the invoice's sequence as the entry number; getContact() is dereferenced, so
		// an invoice without a contact throws NullPointerException.
		this(expense.getLineItems(), expense.getDate(), expense.getNumber(), expense.getDescription(), expense.getContact(), expense.getContact().getName(), expense.getLastLineAccount(), expense.getAccount(), expense.getVatTreatment(), expense.getSecondaryAccount(), expense.getSchedule(), expense.getJob(), expense.getSequence());
	}
	
	/**
	 * Builds a blank placeholder with only the direction set, for rows() to compare against; it
	 * skips validate(), which would reject its null date and empty lines.
	 */
	private Transaction(boolean received2) {
		this.received = received2;
		this.bankAccount = null;
		this.setContactId(-1);
		this.lines = new ArrayList();
		this.memo = null;
		this.payee = null;
		this.date = null;
		this.reference = null;
		this.amount = null;
		this.accountOverride = null;
		this.vatTreatment = null;
		this.categoryRef = null;
		this.schedule = null;
		this.job = null;
		this.number = -1;
	}

	public void validate() {
		Validate.notNull(date);
		Validate.notNull(memo);
		Validate.notNull(reference);
		Validate.notNull(payee);
		Validate.notNull(bankAccount);
		Validate.notNull(amount);
		Validate.notEmpty(lines);
		
		Validate.notNull(vatTreatment);
		// A flat-rate treatment needs a category account, which categoryFor later resolves from
		// the ledger.
		if (vatTreatment.flatRate != null) {
			Validate.notNull(categoryRef);
		}
		
		// When accountOverride is null every line must have a null fallback, and when it is set
		// every line must have a non-null one; for example, an override plus one line without a
		// fallback fails isTrue.
		boolean synthetic = accountOverride == null;
		
		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			ValueDescriptor line = (ValueDescriptor) iter.next();
			Validate.isTrue((line.fallback == null) == synthetic);
			line.validate();
		}
	}

	public List diffRows(Transaction other) {
		// The three labels follow this entry's received flag only; the other entry's flag is not
		// consulted.
		String payeeDisplay = received ? "Received From" : "Paid To";
		String amountLabel = received ? "Amount Received" : "Amount Paid";
		String bankDisplay = received ? "Paid Into Account" : "Paid From Account";
		
		List result = new ArrayList();
		// Nine fixed rows come first, then three per line index, so entries with 3 and 1 lines
		// give 9 + 3 × 3 = 18 rows.
		result.add(row(Formatter2.textLiteral("ID"), reference, other.reference));
		result.add(row(Formatter2.textLiteral(payeeDisplay), payee, other.payee));
		result.add(row(Formatter2.dated(amountLabel, !received), amount, other.amount));
		result.add(row(Formatter2.text("Date"), date, other.date));
		result.add(row(Formatter2.textLiteral("Memo"), memo, other.memo));
		result.add(row(Formatter2.element(bankDisplay), bankAccount, other.bankAccount));
		result.add(row(Formatter2.textLiteral("VAT Treatment"), vatText(vatTreatment), vatText(other.vatTreatment)));
		result.add(row(Formatter2.textLiteral("Schedule"), scheduleText(schedule), scheduleText(other.schedule)));
		result.add(row(Formatter2.textLiteral("Job"), jobName(), other.jobName()));
		// Runs to the longer list; lineAt pads the shorter side with an empty ValueDescriptor, so
		// at index 2 of a 3-line versus 1-line comparison the other side is not indexed past its
		// end.
		for (int i = 0; i < Math.max(lines.size(), other.lines.size()); i++) {
			ValueDescriptor myLine = lineAt(lines, i);
			ValueDescriptor otherLine = lineAt(other.lines, i);
			result.add(row(Formatter2.lineElement("Account", i), myLine.key, otherLine.key));
			result.add(row(Formatter2.lineRef("VAT", i), lineAccountText(myLine), lineAccountText(otherLine)));
			result.add(row(Formatter2.lineRefFlagged("Amount (inc tax)", received, i), myLine.getStart(), otherLine.getStart()));
		}
		return result;
	}

	private String jobName() {
		return job == null ? null : job.jobName;
	}

	private String scheduleText(Schedule schedule2) {
		if (schedule2 == null) {
			return null;
		}
		return schedule2.frequency.describe() + "; Next Due " + Formats.formatDate(schedule2.nextDue);
	}

	private String vatText(VatTreatment vatTreatment2) {
		if (vatTreatment2 == null) {
			return null;
		}
		return vatTreatment2.describe();
	}

	private String lineAccountText(ValueDescriptor line) {
		// Shows the line's nameKey when present, otherwise its fallback formatted as a rate,
		// otherwise null.
		if (line.nameKey != null) {
			return line.nameKey;
		}
		if (line.fallback != null) {
			return Formats.formatRate(line.fallback);
		}
		return null;
	}

	private ValueDescriptor lineAt(List lines2, int i) {
		return i < lines2.size() ? (ValueDescriptor) lines2.get(i) : new ValueDescriptor();
	}

	private FormatPair row(Formatter2 name, Object myValue, Object theirValue) {
		return new FormatPair(name, myValue, theirValue);
	}

	public List rows(boolean allowToModify) {
		// With allowToModify, this entry's values fill the first value slot and the placeholder's
		// fill the second; without it the order is swapped, and the labels then come from the
		// placeholder's received flag, which is copied from this entry.
		Transaction mine = new Transaction(received);
		return allowToModify ? diffRows(mine) : mine.diffRows(this);
	}
	
	public InvoiceTransaction2 toExport(int year, Company company, ObservableMap lineIdToAccountMap) {
		// The contra account is resolved first; a -1 contact id makes contactFor return null,
		// which becomes IllegalStateException before anything is created.
		MoneyAccount contra = accountFor(company);
		Contact2 party = contactFor(company.contacts);
		if (party == null) {
			throw new IllegalStateException("Contact for transaction " + year + " is not set");
		}
		// Lines, bank account, category and job are all resolved against the company's ledger, tax
		// codes and job manager just before the factory call.
		InvoiceTransaction2 result = company.transactionFactory.createTransaction(year, toLines(company.ledger, company.taxCodes), date, memo, reference, party, bankAccountFor(company), contra, vatTreatment, categoryFor(company), schedule, jobFor(company.jobs), lineIdToAccountMap);
		return result;
	}

	private MoneyAccount categoryFor(Company company) {
		return categoryRef == null ? null : (MoneyAccount) categoryRef.findAccount(company.ledger);
	}

	private MoneyAccount accountFor(Company company) {
		// With no override, the company's tax-liability account mapping is used instead of a
		// ledger lookup.
		if (accountOverride == null) {
			return company.accountMappings.getTaxLiabilityAccount();
		}
		return (MoneyAccount) accountOverride.findAccount(company.ledger);
	}

	private MoneyAccount bankAccountFor(Company company) {
		return (MoneyAccount) bankAccount.getKey().findAccount(company.ledger);
	}

	public Contact2 contactFor(ContactBook registry) {
		// -1 is the no-contact marker and skips the lookup.
		return contactId() != -1 ? registry.findById(contactId()) : null;
	}

	public List toLines(Ledger ledger, TaxCodeRegistry taxCodes) {
		List result = new ArrayList();
		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			ValueDescriptor line = (ValueDescriptor) iter.next();
			result.add(line.resolve(ledger, taxCodes));
		}
		return result;
	}

	public void writeTo(InvoiceTransaction2 invoice, Company company, ObservableMap lineIdToAccountMap) {
		Contact2 party = contactFor(company.contacts);
		// Validate.notNull throws IllegalArgumentException here, unlike toExport's
		// IllegalStateException, and the invoice is left untouched because the update has not run
		// yet.
		Validate.notNull(party);
		company.transactionFactory.updateTransaction(invoice, toLines(company.ledger, company.taxCodes), date, memo, reference, party, bankAccountFor(company), vatTreatment, categoryFor(company), schedule, jobFor(company.jobs), lineIdToAccountMap);
	}

	public void setContact(Contact2 contact) {
		setContactId(contact.getId());
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public int contactId() {
		return contactId;
	}
	
	public Job jobFor(JobManager jobManager) {
		// A null job key means no job; otherwise the key looks up the job in the given manager.
		return job == null ? null : job.findJob(jobManager);
	}
}
