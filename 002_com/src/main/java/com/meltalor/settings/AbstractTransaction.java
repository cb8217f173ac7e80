/*
 * Removes an existing invoice-style ledger transaction as an undoable edit. applyTo looks the
 * transaction up by recordId and passes it to ledger.payments.remove. saveRecord hands the stored
 * AccountBalance snapshot and the record id to the subclass's createRecord. The snapshot, the
 * party's name and type, the items' invoice numbers and an optional credit number are captured at
 * construction, and they drive both the rebuilt record and the field list shown for the edit.
 * isFirstRun decides whether saveRecord allocates a fresh id.
 */
package com.meltalor.settings;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.transaction.view.AccountBalance;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractTransaction extends BaseTransaction {
	
	/**
	 * Rebuilds an edit from known values; unlike the other constructors it stores the lineItems
	 * list reference as passed and derives nothing from ledger objects.
	 */
	protected AbstractTransaction(Date enteredDate, String editedDescription,
			boolean removal, AccountBalance details, int recordId, String partyName, ContactType partyType,
			List lineItems, String creditNumber, NumberSequences numberSequences) {
		super(enteredDate, editedDescription, removal, numberSequences);
		this.details = details;
		this.recordId = recordId;
		this.partyName = partyName;
		this.partyType = partyType;
		this.lineItems = lineItems;
		this.creditNumber = creditNumber;
	}

	/**
	 * Snapshot that createRecord receives to rebuild the record and that getFields reads for id,
	 * date, account, memo, job and the per-line amounts.
	 */
	final AccountBalance details;

	public static final LabelFactory dateKey =
		LabelFactory.dateLabel("Date");

	public static final LabelFactory idKey =
		LabelFactory.textLabel("ID");
	
	public static LabelFactory idKeyFor(int index) {
		return LabelFactory.indexedLabel("ID", index);
	}

	public static LabelFactory amountAppliedKeyFor(int index) {
		return LabelFactory.amountLabel("Amount Applied", true, index);
	}	

	public static LabelFactory amountSettledKeyFor(int index) {
		return LabelFactory.amountLabel("Amount Settled", false, index);
	}
	
	public static final LabelFactory customerOrSupplierKey =
		LabelFactory.textLabel("Customer or Supplier");

	public static final LabelFactory depositAccountKey =
		LabelFactory.accountLabel("Deposit Into Account");

	public static final LabelFactory paidFromAccountKey =
		LabelFactory.accountLabel("Paid From Account");

	public static final LabelFactory creditIdKey =
		LabelFactory.textLabel("Credit ID");

	public static final LabelFactory memoKey =
		LabelFactory.textLabel("Memo");
	
	public static final LabelFactory jobKey =
		LabelFactory.textLabel("Job");

	/**
	 * Stays -1 for a new entry until the first saveRecord allocates an id; the removal
	 * constructors copy the id of the existing transaction so applyTo can find it.
	 */
	int recordId = -1;
	
	final String partyName;
	final ContactType partyType;
	/**
	 * Invoice numbers, one per line, in the same order as details.amounts; getFields reads both
	 * with the same index, so this list must have at least as many entries as there are amounts.
	 */
	final List lineItems;
	/**
	 * Not final because the credit-note constructor sets it after delegating to the private
	 * constructor.
	 */
	String creditNumber;

	/**
	 * Builds a new, non-removal entry from its parts; primaryContact supplies the party name and
	 * type, so it must not be null, and every element of lineItems must be an ItemAmount.
	 */
	public AbstractTransaction(Contact2 primaryContact, String secondaryContact,
			a.a.a.b date, String memo, Job job,
			Account2 taxAccount, Account2 accrualAccount,
			List lineItems, Contact customerOrSupplier,
			TaxCalculation taxCalculation, String description,
			Date creationDate) {
		super(creationDate, description, false, true);
		this.details = new AccountBalance(primaryContact, secondaryContact,
				date, memo, job, taxAccount, accrualAccount,
				lineItems, customerOrSupplier, taxCalculation);
		this.partyName = primaryContact.getName();
		this.partyType = primaryContact.getContactType();
		this.lineItems = new ArrayList();
		for (int i = 0; i < lineItems.size(); i++) {
			this.lineItems.add(((ItemAmount) lineItems.get(i))
					.invoice.getNumber());
		}
		this.creditNumber = customerOrSupplier == null ? null :
			customerOrSupplier.getNumber(); 
	}

	public AbstractTransaction(CreditNoteLine creditNote, String description,
			Date creationDate) {
		this(creditNote, new AccountBalance(creditNote), description,
				creationDate);
		this.creditNumber = creditNote.getCreditNote().getNumber();
	}

	public AbstractTransaction(TaxLiabilityLine liability,
			String description, Date creationDate) {
		this(liability, new AccountBalance(liability), description,
				creationDate);
		this.creditNumber = null;
	}	
	
	/**
	 * Shared by the credit-note and tax-liability constructors: marks the edit as a removal and
	 * copies the id, the contact and the items' invoice numbers from the existing transaction.
	 */
	private AbstractTransaction(InvoiceTransaction transaction,
			AccountBalance details, String description, Date creationDate) {
		super(creationDate, description, true, true);
		this.details = details;
		this.lineItems = new ArrayList();
		this.recordId = transaction.getId();
		this.partyName = transaction.getContact().getName();
		this.partyType = transaction.getContact().getContactType();
		List items = transaction.getItems();
		for (int i = 0; i < items.size(); i++) {
			this.lineItems.add(((ItemAmount) items.get(i)).invoice.getNumber());
		}		
	}

	@Override
	protected String getName() {
		return this.details.id;
	}

	@Override
	protected void applyTo(EditContext ledger, Session session) {
		InvoiceTransaction transaction = (InvoiceTransaction) ledger.entities.findById(recordId);
		boolean add = isFirstRun();
		ledger.payments.remove(transaction, session, add);
	}

	@Override
	protected final InvoiceTransaction saveRecord(EditContext ledger, Session session) {
		// Only the first run allocates an id; later runs reuse the stored one, so a re-applied
		// edit rebuilds the record under the same id.
		if (isFirstRun()) {
			this.recordId = ledger.entities.allocateId();
		}
		return this.createRecord(ledger, this.recordId, details, session);
	}

	protected abstract InvoiceTransaction createRecord(
			EditContext ledger, int recordId, AccountBalance details, Session session);

	/**
	 * Lists the id, the party and the date, then either the credit number (when there is no
	 * account) or one account field. Memo and job follow, then an id/amount pair per line. For
	 * example, a payment from an account with two amounts ends with ID 0, Amount Settled 0, ID 1,
	 * Amount Settled 1. A deposit, or a record with no account, uses Amount Applied instead.
	 */
	public List getFields() {
		List filteredFields = new ArrayList();
		filteredFields.add(field(idKey, details.id));
		filteredFields.add(field(customerOrSupplierKey, this.partyName));
		filteredFields.add(field(dateKey, details.date));
		if (details.account == null) {
			filteredFields.add(field(creditIdKey, this.creditNumber));
		} else {
			filteredFields.add(field(details.deposit ?
					depositAccountKey : paidFromAccountKey, details.account));
		}
		filteredFields.add(field(memoKey, details.memo));
		filteredFields.add(field(jobKey, details.getJob()));
		for (int i = 0; i < details.amounts.size(); i++) {
			filteredFields.add(field(idKeyFor(i), this.lineItems.get(i)));
			Money amount = (Money) details.amounts.get(i);
			// Amounts paid out from an account are settled; all others are applied
			if (details.account != null && !details.deposit) {
				filteredFields.add(field(amountSettledKeyFor(i), amount));
			} else {
				filteredFields.add(field(amountAppliedKeyFor(i), amount));
			}
		}
		return filteredFields;
	}

	// True for a deposit from a supplier or a payment to a customer
	protected boolean hasWarning() {
		return (details.deposit && partyType == ContactType.SUPPLIER)
				|| (!details.deposit && partyType == ContactType.CUSTOMER);
	}	
	
	public a.a.a.b getDate() {
		return details.date;
	}

}
