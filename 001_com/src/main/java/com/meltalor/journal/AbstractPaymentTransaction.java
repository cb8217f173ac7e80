/*
 * Records a payment allocated against invoices as an undoable create-or-delete change. It keeps a
 * RecurringTemplate snapshot, the contact's name and type, and one invoice description per
 * allocation, so the payment can be rebuilt, removed and listed without reading the live record.
 * performCreate allocates a register id the first time, then hands the work to the subclass's
 * buildRecord. performDelete finds the payment by that same id and passes it to the transaction
 * manager. getLines turns the snapshot into labelled display rows.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import com.meltalor.ledger2.TaxCalculation;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPaymentTransaction extends CreateOrDeleteChange {

	/**
	 * Fixed labels used by getLines for the header rows; the static methods below build labels for
	 * the numbered rows of each allocation.
	 */
	public static final com.meltalor.document.Formatter2 dateLabel = com.meltalor.document.Formatter2.text("Date");
    public static final com.meltalor.document.Formatter2 idLabel = com.meltalor.document.Formatter2.textLiteral("ID");
    public static final com.meltalor.document.Formatter2 contactLabel = com.meltalor.document.Formatter2.textLiteral("Customer or Supplier");
    public static final com.meltalor.document.Formatter2 depositAccountLabel = com.meltalor.document.Formatter2.element("Deposit Into Account");
    public static final com.meltalor.document.Formatter2 paidFromAccountLabel = com.meltalor.document.Formatter2.element("Paid From Account");
    public static final com.meltalor.document.Formatter2 creditIdLabel = com.meltalor.document.Formatter2.textLiteral("Credit ID");
    public static final com.meltalor.document.Formatter2 memoLabel = com.meltalor.document.Formatter2.textLiteral("Memo");
    public static final com.meltalor.document.Formatter2 jobLabel = com.meltalor.document.Formatter2.textLiteral("Job");

    /**
     * Label for the ID row of allocation n, where n is the same index used into details.values and
     * itemNames.
     */
    public static com.meltalor.document.Formatter2 idField(int n) {
        return com.meltalor.document.Formatter2.lineRef("ID", n);
    }
    
    /**
     * The flagged variant (true), chosen by getLines when there is no target account or the
     * template is flagged.
     */
    public static com.meltalor.document.Formatter2 amountAppliedField(int n) {
    	return com.meltalor.document.Formatter2.lineRefFlagged("Amount Applied", true, n);
    }
    
    /**
     * The unflagged variant (false), used only when a target account exists and the template is
     * not flagged.
     */
    public static com.meltalor.document.Formatter2 amountSettledField(int n) {
    	return com.meltalor.document.Formatter2.lineRefFlagged("Amount Settled", false, n);
    }
    
    final RecurringTemplate details;
    /**
     * Register id of the payment record; -1 until performCreate allocates one or a constructor
     * supplies an existing sequence. performDelete looks the payment up by this id.
     */
    int linkedId = -1;
    final String contactName;
    final ContactType contactType;
    /**
     * One invoice description per allocation, in the same order as the allocations, so getLines
     * can pair entry i with amount i.
     */
    final List itemNames;
    /**
     * Credit-note description, or null; getLines shows it as the Credit ID only when the template
     * has no target account.
     */
    String reference;
    
    /**
     * Rebuilds a change from stored fields, passing the saved sequence position to the superclass.
     */
    protected AbstractPaymentTransaction(
            Date modified, 
            String subject, 
            boolean isNew, 
            RecurringTemplate details, 
            int linkedId,
            String contactName, 
            ContactType contactType, 
            List itemNames, 
            String reference, 
            SequenceSettings position) {
        super(modified, subject, isNew, position);
        
        this.details = details;
        this.linkedId = linkedId;
        this.contactName = contactName;
        this.contactType = contactType;
        this.itemNames = itemNames;
        this.reference = reference;
    }

    /**
     * Builds a change for a payment that does not exist yet, snapshotting its inputs into a
     * RecurringTemplate.
     */
    public AbstractPaymentTransaction (Contact2 contact, String reference, 
                                      CalendarDate date, String description, Job job,
                                      MoneyAccount targetAccount, MoneyAccount sourceAccount, List values, 
                                      PaidItem creditBalance, TaxCalculation taxCode, String subject, Date modified) {
        super(modified, subject, false, true);
        
        details = new RecurringTemplate(contact, reference, date, description, job, targetAccount, 
                                        sourceAccount, values, creditBalance, taxCode);
        contactName = contact.getName();
        contactType = contact.getContactType();
        
        itemNames = new ArrayList();
        // Every element of values must be an ItemAmount, or the cast throws ClassCastException;
        // its invoice description becomes the matching itemNames entry.
        for (Iterator i = values.iterator(); i.hasNext(); )
            itemNames.add(((ItemAmount)i.next()).invoice.getDescription());
        
        // With no credit balance the reference stays null.
        this.reference = creditBalance == null ? null : creditBalance.getDescription();
    }

    /**
     * Wraps an existing credit-note line. reference is set after the delegating call because
     * this(...) must come first, and the private constructor leaves it unset.
     */
    public AbstractPaymentTransaction (CreditNoteLine model, 
            String details, Date subjectDate) {
        this(model, new RecurringTemplate(model), details, subjectDate);
        reference = model.getCreditNote().getDescription();
    }
    
    /**
     * Wraps an existing bill; it has no credit note, so reference is null.
     */
    public AbstractPaymentTransaction (Bill model, 
            String details, Date subjectDate) {
        this(model, new RecurringTemplate(model), details, subjectDate);
        reference = null;
    }
    
    /**
     * Shared by the two public constructors that start from a saved AllocatedPayment.
     */
    private AbstractPaymentTransaction (AllocatedPayment model, RecurringTemplate details, 
                                        String subject, Date modified) {
        super(modified, subject, true, true);
        
        this.details = details;
        itemNames = new ArrayList();
        
        // The saved sequence becomes linkedId, so a later delete finds this exact payment.
        linkedId = model.getSequence();
        contactName = model.getContact().getName();
        contactType = model.getContact().getContactType();
        
        // Takes one description per allocation, in allocation order, to line up with the
        // template's values.
        for (Iterator i = model.getAllocations().iterator(); i.hasNext(); ) {
            ItemAmount entry = (ItemAmount)i.next();
            itemNames.add(entry.invoice.getDescription());
        }
    }
    
    @Override
	protected String getSubjectDetail() {
        return details.label;
    }
    
    /**
     * Looks the payment up by linkedId and passes it to updateRecord, together with whether this
     * change is still new.
     */
    @Override
    protected void performDelete(Company company, ObservableMap observer) {
        AllocatedPayment payment = (AllocatedPayment)company.register.findById(linkedId);
        boolean neverSaved = isNew();
        company.transactionManager.updateRecord(payment, observer, neverSaved);
    }
    
    @Override
    protected final AllocatedPayment performCreate(Company company, ObservableMap observer) {
        // Only a new change gets a fresh id; otherwise the id from the constructor is reused, so
        // the record is rebuilt under its old id.
        if (isNew())
            linkedId = company.register.allocateId();
        
        return buildRecord(company, linkedId, details, observer);
    }
    
    protected abstract AllocatedPayment buildRecord(Company company,
            int index, RecurringTemplate details, ObservableMap observer);

    /**
     * Returns six header rows, then two rows per allocation. For example, two allocations give 6 +
     * 4 = 10 rows.
     */
    public List getLines() {
        List lines = new ArrayList();
        lines.add(buildEntry(idLabel, details.label)); 
        lines.add(buildEntry(contactLabel, contactName));
        lines.add(buildEntry(dateLabel, details.date));
        // Picks the account row. With no target account it shows Credit ID with reference; when
        // flagged it shows Deposit Into Account; otherwise it shows Paid From Account.
        if (details.targetRef == null)
            lines.add(buildEntry(creditIdLabel, reference));
        else 
        if (details.flagged)
            lines.add(buildEntry(depositAccountLabel, details.targetRef));
        else
            lines.add(buildEntry(paidFromAccountLabel, details.targetRef));
        lines.add(buildEntry(memoLabel, details.description));
        lines.add(buildEntry(jobLabel, details.getJobName()));
        
        // Bounded by details.values, so itemNames must hold at least as many entries or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < details.values.size(); i++) {
            lines.add(buildEntry(idField(i), itemNames.get(i)));
            Amount amount = (Amount)details.values.get(i);
            	
            // Uses the same test as the account row: no target account or flagged gives Amount
            // Applied, otherwise Amount Settled.
            if (details.targetRef == null || details.flagged)
            	lines.add(buildEntry(amountAppliedField(i), amount));
            else
            	lines.add(buildEntry(amountSettledField(i), amount));
        }
        
        return lines;
    }
    
    /**
     * True for a flagged supplier payment or an unflagged customer payment. For example, flagged
     * with CUSTOMER gives false, and unflagged with CUSTOMER gives true.
     */
    protected boolean isReversed() {
        return (details.flagged && contactType == ContactType.SUPPLIER) ||
               (!details.flagged && contactType == ContactType.CUSTOMER);
    }
    
	public CalendarDate getTransactionDate() {
        return details.date;
    }
}
