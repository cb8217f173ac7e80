/*
 * Edit that saves a sales or purchase document (invoice, credit note, quote or order) from a
 * TransactionState. perform allocates a ledger id for a new record, turns the state into a draft,
 * and creates either a document for quotes or a contact record otherwise; the latter also gets an
 * optional payment receipt and an allocation appended to each listed tax liability line before
 * being added to the ledger. saveDependents re-saves the receipt, removes those allocations and
 * saves the stored item again. savedId, receiptId and termsApplied are set during perform and read
 * by saveDependents, so perform must run first.
 */
package com.meltalor.settings;

import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger.Receipt;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.ledger.view.LineItem;
import com.meltalor.ledger.view.TransactionState;
import com.meltalor.util.Clock;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.Validate;

public class TransactionRecord extends BaseTransaction {
	static final LabelFactory idLabel = LabelFactory.createOptional("ID");
	static final LabelFactory customerLabel = LabelFactory.createOptional("Customer or Supplier");
	static final LabelFactory referenceLabel = LabelFactory.createOptional("Customer or Supplier Reference");
	static final LabelFactory shipToLabel = LabelFactory.create("Ship To", true);
	static final LabelFactory termsLabel = LabelFactory.createOptional("Terms");
	static final LabelFactory commentsLabel = LabelFactory.createOptional("Comments");
	static final LabelFactory memoLabel = LabelFactory.createOptional("Journal Memo");
	static final LabelFactory vatTreatmentLabel = LabelFactory.createOptional("VAT Treatment");
	static final LabelFactory freeTextLabel = LabelFactory.create("Free Text", true);
	static final LabelFactory jobLabel = LabelFactory.createOptional("Job");
	static final LabelFactory scheduleLabel = LabelFactory.createOptional("Schedule");

    final TransactionState state;
	final Money source;
	final String contactName;
	final ContactType type;
	/**
	 * Stays -1 until perform allocates an id for a new record; the invoice constructor takes it
	 * from the existing invoice.
	 */
	int savedId = -1;
	/**
	 * Set only when savePayment creates a receipt; updateReceipt treats -1 as no receipt.
	 */
	int receiptId = -1;
	/**
	 * True when the comments matched an entry in creditTerms during perform; saveDependents then
	 * removes that entry.
	 */
	boolean termsApplied = false;
	final boolean isQuote;
	/**
	 * Keyed by Integer tax liability line id, each value the Money allocated to that line.
	 */
	final Map allocations;

	static LabelFactory descriptionLabel(int index) {
		return LabelFactory.createOptional("Description", true, index);
	}
	static LabelFactory vatRateLabel(int index) {
		return LabelFactory.create("VAT Rate", index);
	}
	static LabelFactory vatAmountLabel(int index, boolean debit) {
		return LabelFactory.create("VAT Amount", debit, index);
	}
	static LabelFactory amountExVatLabel(int index, boolean debit) {
		return LabelFactory.create("Amount (ex VAT)", debit, index);
	}
	static LabelFactory accountLabel(int index) {
		return LabelFactory.createOptional("Account", index);
	}

	public TransactionRecord(ReturnDraft returnDraft, Money source, boolean isQuote, Map allocations, String description, Date timeStamp) {
		super(timeStamp, description, false, true);
		// The draft is validated before any field is taken from it.
		returnDraft.validate();
		this.source = source;
		this.contactName = returnDraft.period.getDisplayName();
		type = returnDraft.period.getContactType();
		this.isQuote = isQuote;
		state = new TransactionState(-1, returnDraft);
		state.prepare();
		this.allocations = new HashMap();
		// Copies into a new map, replacing each TaxLiabilityLine key with its Integer id, so later
		// lookups go through the ledger.
		Iterator iter = allocations.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			this.allocations.put(new Integer(((TaxLiabilityLine) entry.getKey()).getId()), entry.getValue());
		}
	}

	public TransactionRecord(BaseInvoice p, String description, Date timeStamp, boolean isQuote) {
		super(timeStamp, description, true, true);
		this.state = new TransactionState(p);
		// No payment source and no allocations come with an existing invoice.
		this.source = Money.NONE;
		this.savedId = p.getInvoiceId();
		this.contactName = p.getContact().getDisplayName();
		this.type = p.getContact().getContactType();
		state.prepare();
		this.isQuote = isQuote;
		allocations = Collections.EMPTY_MAP;
	}

	public a.a.a.b getDate() {
		return state.date;
	}

	public static TransactionRecord create(ReturnDraft returnDraft, Money source, boolean isQuote, String description, Map allocations) {
		return new TransactionRecord(returnDraft, source, isQuote, allocations, description, Clock.now());
	}

	public static TransactionRecord createFrom(BaseInvoice p, String description) {
		return new TransactionRecord(p, description, Clock.now(), p.isQuote());
	}

	@Override
	protected String getDisplayName() {
		return typeName(type, state, isQuote);
	}

	/**
	 * The sign of the totals decides between the two non-quote names, and a quote overrides the
	 * sign. Example: CUSTOMER with positive totals gives "Invoice", with negative totals "Credit
	 * Note"; any other contact type with isQuote true gives "Purchase Order".
	 */
	public static String typeName(ContactType type, TransactionState view, boolean isQuote) {
		boolean isCreate = view.getTotals().isPositive();
		if (type == ContactType.CUSTOMER) {
			return isQuote ? "Quote" : isCreate ? "Invoice" : "Credit Note";
		} else {
			return isQuote ? "Purchase Order" : isCreate ? "Purchase Credit Note" : "Purchase Invoice";
		}
	}

	@Override
	protected String getReference() {
		return state.id;
	}

	@Override
	protected void saveDependents(EditContext editContext, Session session) {
		// Steps run in this order: receipt, allocations, the item itself, then the credit terms
		// entry.
		updateReceipt(editContext, session);
		updateAllocations(editContext, session);
		boolean isNew = isNew();
		InvoiceTransaction u = editContext.ledger.findById(savedId);
		if (isQuote) {
			// Quotes are cast to ExemptItem and other records to Contact, following the two
			// branches perform uses to create them.
			editContext.transactionSaver.save((ExemptItem) u, session, isNew);
		} else {
			editContext.transactionSaver.save((Contact) u, session, isNew);
		}
		if (termsApplied) {
			editContext.creditTerms.remove(state.comments);
		}
	}

	// Reverses the allocation added to each allocated line when this record was saved.
	private void updateAllocations(EditContext editContext, Session session) {
		Iterator iter = allocations.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			TaxLiabilityLine purchase = (TaxLiabilityLine) editContext.ledger.findById(((Integer) entry.getKey()));
			List con = new ArrayList(purchase.allocationList());
			// Validate.isTrue throws IllegalArgumentException unless the line has an allocation,
			// its last one has the recorded amount, and it belongs to this record's savedId; this
			// relies on addAllocation having appended the entry at the end.
			Validate.isTrue(con.size() > 0);
			ItemAmount credit = (ItemAmount) con.remove(con.size() - 1);
			Validate.isTrue(credit.money.equals(entry.getValue()));
			Validate.isTrue(credit.contact.getId() == savedId);
			saveAllocation(editContext, session, purchase, con);
		}
	}

	private void updateReceipt(EditContext editContext, Session session) {
		// Skipped when no receipt was made, for example when the source amount was zero.
		if (receiptId != -1) {
			Receipt r = (Receipt) editContext.ledger.findById(receiptId);
			editContext.recordSaver.save(r, session, true);
		}
	}



    protected BaseInvoice perform(EditContext editContext, Session session) {
		if (isNew()) {
			// Only when isNew(); otherwise the existing savedId is reused.
			savedId = editContext.ledger.allocateId();
		}
		// Recorded now so saveDependents knows whether to remove the comments from creditTerms.
		termsApplied = editContext.creditTerms.contains(state.comments);
		ReturnDraft returnDraft = state.toDraft(editContext);
		if (isQuote) {
			return editContext.getRecordFactory().createDocument(savedId, returnDraft, session);
		} else {
			Contact u = editContext.getRecordFactory().createContact(savedId, returnDraft, session);
			// The payment is saved before the allocations and before the record is added to the
			// ledger.
			savePayment(editContext, session, u);
			addAllocation(editContext, session, u);
			editContext.ledger.add(session, u);
			return u;
		}
	}

	private void addAllocation(EditContext editContext, Session session, Contact u) {
		Iterator iter = allocations.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			int id = ((Integer) entry.getKey()).intValue();
			TaxLiabilityLine purchase = (TaxLiabilityLine) editContext.ledger.findById(id);
			List con = new ArrayList(purchase.allocationList());
			// The new allocation goes at the end of a copy of the line's list; updateAllocations
			// removes it from that position.
			con.add(new ItemAmount(u, (Money) entry.getValue()));
			saveAllocation(editContext, session, purchase, con);
		}
	}

	private void saveAllocation(EditContext editContext, Session session, TaxLiabilityLine purchase, List con) {
		// Re-saves the line with all its current attributes and only the allocation list replaced.
		editContext.recordSaver.save(purchase, purchase.getSavedId(), purchase.getDate(), purchase.getReference(),
				purchase.getFields(),
				purchase.getDescription(), purchase.getType(), purchase.getReceiptId(), con,
				purchase.getSchedule(),
				session);
	}

	private void savePayment(EditContext editContext, Session session, Contact u) {
		// Zero source means no receipt, so receiptId stays -1.
		if (source.isZero()) return;
		AccountBook book = editContext.getAccountBook();
		Account2 paidTo = (Account2) state.account.getId().findIn(book);
		Contact2 contact = u.getContactRecord();
		receiptId = editContext.ledger.allocateId();
		boolean moneyIn = source.isMoneyIn();
		List allocation = new ArrayList();
		allocation.add(new ItemAmount(u, source));
		// The receipt number comes from the MONEY_IN or MONEY_OUT counter by the direction of
		// source, and the second account is the default paid-into or paid-from account for the
		// same direction.
		editContext.getPaymentSaver().saveMoneyTransaction(receiptId, contact, editContext.counters.nextNumber((moneyIn ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT)),
				state.date, describePayment(moneyIn, contact, u), u.getAmount(), paidTo, 
				(Account2) editContext.getDefaultAccounts()
				.getAccountMap().get(moneyIn ? AccountRole.DEFAULT_PAID_INTO_ACCOUNT : AccountRole.DEFAULT_PAID_FROM_ACCOUNT), allocation, null, session);
	}

	private String describePayment(boolean moneyIn, Contact2 contact, Contact u) {
		// Example: a refund paid out gives "Refund Payment to " plus the contact's display name, "
		// for " and the record's display name.
		String prefix = u.isRefund() ? "Refund Payment" : "Invoice Payment";
		String dir = moneyIn ? " from " : " to ";
		return prefix + dir + contact.getDisplayName() + " for " + u.getDisplayName();
	}


	public List getFieldChanges() {
		List list = new ArrayList();
		list.add(fieldChange(idLabel, state.id));
		list.add(fieldChange(customerLabel, contactName));
		list.add(fieldChange(LabelFactory.create("Date"), state.date));
		list.add(fieldChange(referenceLabel, state.reference));
		list.add(fieldChange(shipToLabel, state.shipTo));
		list.add(fieldChange(LabelFactory.createBoolean("Tax Inclusive"), new Boolean(state.taxInclusive)));
		// Each line adds seven entries labelled with its zero-based index, so two lines give
		// fourteen entries between the header and footer fields.
		int index = 0;
		for (LineItem line : (List<LineItem>) state.lines) {
			list.add(fieldChange(LabelFactory.createIndexed("Quantity", index), line.quantity));
			list.add(fieldChange(descriptionLabel(index), line.description));
			list.add(fieldChange(accountLabel(index), line.account));
			String vatRate = line.unitPriceText;
			// Lines without plain text show the formatted line date, or null when there is none,
			// in the VAT rate slot.
			if (!line.hasPlainText()) {
			    vatRate = line.date == null ? null : MoneyDateFormats.formatDate(line.date);
			}
			list.add(fieldChange(vatRateLabel(index), vatRate));
			// Uses the document totals, so every line gets the same debit flag.
			boolean debit = state.getTotals().isPositive();
			list.add(fieldChange(vatAmountLabel(index, debit), line.vatAmount));
			list.add(fieldChange(amountExVatLabel(index, debit), line.amountExVat));
			index++;
		}
		list.add(fieldChange(termsLabel, state.terms));
		list.add(fieldChange(commentsLabel, state.comments));
		list.add(fieldChange(memoLabel, state.memo));
		list.add(fieldChange(vatTreatmentLabel, state.vatTreatment.getName()));
		list.add(fieldChange(scheduleLabel, state.getSchedule()));
		list.add(fieldChange(jobLabel, state.getJob()));
		return list;
	}

	TransactionRecord(Date date, String memo, NumberSequences numbering,
			boolean isPositive, boolean termsApplied, String contactName,
			ContactType contactType, TransactionState view, int savedId,
			int receiptId, Money source, boolean isQuote, Map allocations) {
		super(date, memo, isPositive, numbering);
		// The view is prepared before the null checks, then name, contact type, numbering and view
		// are required to be non-null.
		view.prepare();
		Validate.notNull(contactName);
		Validate.notNull(contactType);
		Validate.notNull(numbering);
		Validate.notNull(view);
		this.termsApplied = termsApplied;
		this.contactName = contactName;
		this.type = contactType;
		this.state = view;
		this.savedId = savedId;
		this.receiptId = receiptId;
		this.source = source;
		this.isQuote = isQuote;
		this.allocations = allocations;
	}
	@Override
	protected Object performAction(EditContext editContext, Session session) {
		// Delegates to perform, returning the created document or contact record.
		return perform(editContext, session);
	}
}
