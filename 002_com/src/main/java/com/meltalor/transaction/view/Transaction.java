/*
 * Holds one transaction's editable fields, built from raw values, from posting lines plus
 * accounts, or from an existing InvoiceTransaction2, and checked by validate. sameAs compares two
 * of them field by field. diffAgainst and describeChanges turn them into before/after Rows whose
 * labels depend on incoming. build and update resolve the stored account references against an
 * EditContext and pass everything to its invoiceFactory. The contact is kept only as an id, with
 * -1 meaning none; that id is the one mutable field.
 */
package com.meltalor.transaction.view;

import a.a.a.b;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountChoice;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger.JobIndex;
import com.meltalor.ledger2.JobKey;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.ledger.PostingLine;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Transaction
{
    public final List lines;
    public final b date;
    public final String memo;
    public final String reference;
    /**
     * The contact id, or -1 for no contact; changed through setContact and read by findContact.
     */
    private int entryNumber;
    public final String contactName;
    public final AccountChoice account;
    public final Money amount;
    public final boolean incoming;
    /**
     * -1 when built by the public lines constructor or by the empty template.
     */
    public final int ordinal;
    /**
     * If null, validate requires every line to have a null amount, and build uses the unassigned
     * account in its place.
     */
    public final AccountRef contactRef;
	public final VatTreatment taxTreatment;
	/**
	 * Required by validate whenever the tax treatment has a flat rate.
	 */
	public final AccountRef jobRef;
	public final PaymentSchedule schedule;
	public final JobKey job;

    /**
     * The int contact argument becomes the entry number and phone becomes contactName. Lines and
     * the other values are stored as given. validate runs last, so a missing field throws
     * IllegalArgumentException after all fields are set.
     */
    public Transaction(
        int ordinal, b date, String memo, String reference,
        int contact, String phone, AccountChoice account, Money amount,
        boolean incoming, AccountRef contactRef, List lines,
        VatTreatment taxTreatment, AccountRef jobRef, PaymentSchedule schedule,
        JobKey job)
    {
        this.contactRef = contactRef;
        this.ordinal = ordinal;
        this.date = date;
        this.memo = memo;
        this.reference = reference;
        this.job = job;
        setEntryNumber(contact);
        this.contactName = phone;
        this.account = account;
        this.amount = amount;
        this.incoming = incoming;
        this.lines = lines;
        this.taxTreatment = taxTreatment;
        this.jobRef = jobRef;
		this.schedule = schedule;
        validate();
    }

    public Transaction(List lines, b date, String memo,
        String reference, Contact2 contact, String name,
        Account2 account, Account2 contactAccount,
        VatTreatment taxTreatment, Account2 jobAccount, PaymentSchedule schedule, 
        Job job)
    {
		// Delegates with ordinal -1.
		this(lines, date, memo, reference, contact, name, account, contactAccount,
			 taxTreatment, jobAccount, schedule, job, -1);
    }
    
    private Transaction(List lines, b date, String memo,
        String reference, Contact2 contact, String name,
        Account2 account, Account2 contactAccount, VatTreatment taxTreatment,
		Account2 jobAccount, PaymentSchedule schedule, Job job, int ordinal)
    {
        this.taxTreatment = taxTreatment;
        this.account = new AccountChoice(account);
        // contactRef is a new object even when contactAccount is null, so validate will require
        // every line here to carry an amount.
        this.contactRef = new AccountRef(contactAccount);
        this.jobRef = jobAccount == null ? null : new AccountRef(jobAccount);
        setEntryNumber(contact == null ? -1 : contact.getId());
		// Each element of lines must be a PostingLine, or the cast throws ClassCastException. An
		// empty list passes this loop but fails validate.
		this.lines = new ArrayList();
		for(Iterator i = lines.iterator(); i.hasNext();)
		{
			PostingLine postings = (PostingLine)i.next();
			this.lines.add(new TransactionLine(postings));
		}
		this.contactName = name;
        this.memo = memo;
        this.date = date;
        this.reference = reference;
        // Summed from the original posting lines, not from the converted TransactionLines.
        this.amount = InvoiceTransaction2.sumAmounts(lines);
        // incoming is true exactly when the posting lines sum to a negative amount.
        this.incoming = !amount.isNonNegative();
        this.ordinal = ordinal;
        this.schedule = schedule;
        this.job = job == null ? null : new JobKey(job);
        validate();
    }

    public Transaction(InvoiceTransaction2 invoice)
    {
        // The invoice must have a contact, because getName is called on it. The invoice's entry
        // number becomes the ordinal.
        this(invoice.getLines(), invoice.getDate(),
            invoice.getMemo(), invoice.getReference(),
            invoice.getContact(), invoice.getContact().getName(),
            invoice.getLastLineAccount(), invoice.getAccount(),
            invoice.getVatTreatment(), invoice.getSecondaryAccount(),
			invoice.getAttachment(), invoice.getJob(),
			invoice.getEntryNumber());
    }

    /**
     * validate is not called, because every required field is null.
     */
    private Transaction(boolean incoming)
    {
        // Empty template with every field unset, compared against in describeChanges.
        account = null;
        setEntryNumber(-1);
        lines = new ArrayList();
        memo = null;
        contactName = null;
        date = null;
        reference = null;
        amount = null;
        contactRef = null;
        this.incoming = incoming;
        taxTreatment = null;
        jobRef = null;
		schedule = null;
		job = null;
        ordinal = -1;
    }

    public void validate()
    {
        Validate.notNull(date);
        Validate.notNull(memo);
        Validate.notNull(reference);
        Validate.notNull(contactName);
        Validate.notNull(account);
        Validate.notNull(amount);
        Validate.notEmpty(lines);
        Validate.notNull(taxTreatment);
        // For example, a treatment whose flatRate is set with a null jobRef throws
        // IllegalArgumentException.
        if(taxTreatment.flatRate != null) {Validate.notNull(jobRef);}

        // Either every line has an amount, when contactRef is set, or none has. With contactRef
        // set and one line whose amount is null, isTrue gets false and throws.
        boolean expectNullAccount = (contactRef == null);
        for(Iterator i = lines.iterator(); i.hasNext();)
        {
            TransactionLine line = (TransactionLine)i.next();
            Validate.isTrue((line.amount == null) == expectNullAccount);
            line.validate();
        }
    }

    /**
     * Compares field values instead of using equals().
     */
    public boolean sameAs(Transaction otherCustomer)
    {
        // ordinal, contactRef and jobRef are left out of fieldValues, so transactions differing
        // only in those compare as the same; the list comparison calls each element's equals.
        return fieldValues().equals(otherCustomer.fieldValues());
    }

    private List fieldValues()
    {
        return Arrays.asList(new Object[]{
            lines, date, memo, reference, new Integer(getEntryNumber()),
            contactName, account, amount, new Boolean(incoming),
			taxTreatment, schedule, job});
    }

    public List describeChanges(boolean incrementCreate)
    {
        // The template takes this transaction's incoming value, so the labels in diffAgainst match
        // this one.
        Transaction template = new Transaction(incoming);
        // When true, this transaction's values are the before column and nulls are the after
        // column; when false, the columns are swapped.
        return incrementCreate ? diffAgainst(template) : template.diffAgainst(this);
    }

    public List diffAgainst(Transaction otherTransaction)
    {
        // Labels follow this transaction's incoming, not the other one's; for example, incoming
        // true gives "Received From", "Amount Received" and "Paid Into Account".
        String payLabel = incoming ? "Received From" : "Paid To";
        String amountLabel = incoming ? "Amount Received" : "Amount Paid";
        String accountLabel = incoming ? "Paid Into Account" : "Paid From Account";

        List rows = new ArrayList();
        rows.add(row(LabelFactory.plainLabel("ID"), reference, otherTransaction.reference));
        rows.add(row(LabelFactory.plainLabel(payLabel), contactName, otherTransaction.contactName));
        rows.add(row(LabelFactory.amountLabel(amountLabel, !incoming), amount, otherTransaction.amount));
        rows.add(row(LabelFactory.fieldLabel("Date"), date, otherTransaction.date));
        rows.add(row(LabelFactory.plainLabel("Memo"), memo, otherTransaction.memo));
        rows.add(row(LabelFactory.accountLabel(accountLabel), account, otherTransaction.account));
        rows.add(row(LabelFactory.plainLabel("VAT Treatment"), taxTreatmentName(taxTreatment),
            taxTreatmentName(otherTransaction.taxTreatment)));
        rows.add(row(LabelFactory.plainLabel("Schedule"), scheduleName(schedule),
            scheduleName(otherTransaction.schedule)));
        rows.add(row(LabelFactory.plainLabel("Job"), jobName(),
            otherTransaction.jobName()));
        // Runs to the longer line list, and lineAt fills the gap with an empty line. For example,
        // 3 lines against 1 gives three rows per index, with blank values on the other side for
        // indices 1 and 2.
        for(int i = 0; i < Math.max(lines.size(), otherTransaction.lines.size()); i++)
        {
            TransactionLine line = lineAt(lines, i);
            TransactionLine otherLine = lineAt(otherTransaction.lines, i);
            rows.add(row(LabelFactory.indexedLabel("Account", i), line.taxLiabilityAccount,
                otherLine.taxLiabilityAccount));
            rows.add(row(LabelFactory.indexedFieldLabel("VAT", i), lineAccountName(line),
                lineAccountName(otherLine)));
            rows.add(row(LabelFactory.amountFieldLabel("Amount (inc tax)", incoming, i),
                line.grossAmount(), otherLine.grossAmount()));
        }
        return rows;
    }

    private String jobName()
    {
        return job == null ? null : job.jobName;
    }

    private String scheduleName(PaymentSchedule schedule)
    {
        if(schedule == null) return null;
        return MoneyDateFormats.formatNextDue(schedule);
    }

    private String taxTreatmentName(VatTreatment taxTreatment)
    {
        if(taxTreatment == null) return null;
        return taxTreatment.describe();
    }

    private String lineAccountName(TransactionLine line)
    {
        // The label if set, otherwise the amount formatted with its CR/DR marker, otherwise null.
        return line.label != null ? line.label :
            (line.amount != null ? MoneyDateFormats.formatMoneyWithCrDr(line.amount) : null);
    }

    private TransactionLine lineAt(List lines, int i)
    {
        return i < lines.size() ? (TransactionLine)lines.get(i) : new TransactionLine();
    }

    private Row row(LabelFactory label, Object before, Object after)
    {
        return new Row(label, before, after);
    }

    /**
     * Returns one postings result per line, in line order, as built by each line's postingsFor.
     */
    public List rowsFor(AccountBook book, TaxCodeRegistry registry)
    {
        List accounts = new ArrayList();
		for(Iterator i = lines.iterator(); i.hasNext();)
		{
			TransactionLine line = (TransactionLine)i.next();
			accounts.add(line.postingsFor(book, registry));
		}
        return accounts;
    }

    public void update(InvoiceTransaction2 transaction, EditContext context, Session transactionFactory)
    {
        // With no contact, Validate throws IllegalArgumentException, whereas build throws
        // IllegalStateException for the same case.
        Contact2 contact = findContact(context.contacts);
        Validate.notNull(contact);

		context.invoiceFactory.update(transaction,
			rowsFor(context.accounts, context.taxCodes), this.date, this.memo,
			this.reference, contact, resolveAccount(context), taxTreatment,
			resolveJob(context), schedule, scheduleFor(context.jobIndex),
             transactionFactory);
    }

    public InvoiceTransaction2 build(int statementIndex, EditContext context, final Session transactionFactory)
    {
        // Resolved before the contact check, so this resolution runs even when build then throws.
        Account2 secondAccount = resolveDate(context);
        Contact2 contact = findContact(context.contacts);
        if(contact == null)
        {
            throw new IllegalStateException("Contact for transaction " + statementIndex + " is not set");
        }

        return context.invoiceFactory.create(statementIndex,
			rowsFor(context.accounts, context.taxCodes), this.date, this.memo,
			this.reference, contact, resolveAccount(context), secondAccount,
			this.taxTreatment, resolveJob(context), schedule, 
			scheduleFor(context.jobIndex), transactionFactory);
    }

	private Account2 resolveAccount(EditContext context)
	{
		return (Account2)this.account.toRef().resolve(context.accounts);
	}

	/**
	 * A null contactRef maps to the account book's unassigned account, taken from
	 * context.accountBook rather than from the context.accounts that the other resolvers use.
	 */
	private Account2 resolveDate(EditContext context)
	{
		if(contactRef == null)
        {
			return context.accountBook.unassigned();
		}
		else
		{
			return (Account2)contactRef.resolve(context.accounts);
		}
	}
	
	private Account2 resolveJob(EditContext context)
	{
		if(jobRef == null)
		{
			return null;
		}
		else
		{
			return (Account2)jobRef.resolve(context.accounts);
		}
	}

    public Contact2 findContact(ContactBook book)
    {
        // For -1, returns null without asking the book.
        return getEntryNumber() != -1 ? book.findById(getEntryNumber()) : null;
    }

    public void setContact(Contact2 contact)
    {
        // The contact must not be null, because getId is called on it.
        setEntryNumber(contact.getId());
    }

    private void setEntryNumber(int id)
    {
        entryNumber = id;
    }

    public int getEntryNumber()
    {
        return entryNumber;
    }

	public Job scheduleFor(JobIndex jobIndex)
	{
		// A null job gives null; otherwise the job is looked up in the given index.
		return job == null ? null : job.lookupJob(jobIndex);
	}
}
