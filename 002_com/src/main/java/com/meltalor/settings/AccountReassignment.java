/*
 * Moves the payment schedules attached to invoices and contacts forward. For each ledger entry
 * whose schedule start fails the b_4 test against account, runItems steps the start with next
 * until it passes. It then attaches a new schedule with the same interval and frequency and saves
 * the old one under the entry's id. undo walks the entries again and reattaches each saved
 * schedule, so it relies on runItems having filled reassignments first.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.util.Session;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class AccountReassignment extends Edit {

	final a.a.a.b account;
	/**
	 * Maps an Integer entry id to the schedule it had before runItems changed it; entries left
	 * unchanged have no key.
	 */
	final Map reassignments;
	
	public AccountReassignment(a.a.a.b account,
			Map reassignments, String description,
			Date date) {
		super(description, date);
		Validate.notNull(account);
		Validate.notNull(reassignments);
		this.account = account;
		this.reassignments = reassignments;
	}
	
	public AccountReassignment(a.a.a.b account,
			String description, Date date) {
		super(description, date);
		Validate.notNull(account);
		this.account = account;
		this.reassignments = new HashMap();
	}

	@Override
	protected Object runItems(EditContext ledger, Session session) {
		List entries = ledger.entities.getEntries();
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			LedgerEntity entry = (LedgerEntity) i.next();
			PaymentSchedule attachment = attachmentOf(entry);
			if (attachment != null) {
				// Step the schedule forward from its current start date
				a.a.a.b newAccount = attachment.startDate;
				// Each pass calls next on the latest start, so a start that already passes the
				// test is kept and no new schedule is made.
				while (!newAccount.b_4(account)) {
					newAccount = attachment.next(newAccount);
				}
				// Keep the old schedule so that undo can restore it
				if (!newAccount.equals(attachment.startDate)) {
					reassignments.put(new Integer(entry.getId()),
							attachment);
					PaymentSchedule newAttachment =
						new PaymentSchedule(attachment.interval, attachment.frequency, newAccount);
				    attach(ledger, entry, newAttachment);
				}
			}
		}
		return null;
	}

	private void attach(EditContext ledger, LedgerEntity entry,
			PaymentSchedule newAttachment) {
		// Only called for entries that attachmentOf returned a schedule for, so anything here that
		// is not an InvoiceTransaction2 is a Contact.
		if (entry instanceof InvoiceTransaction2) {
			ledger.invoices.setPaymentSchedule((InvoiceTransaction2) entry, newAttachment);
		} else {
			ledger.contacts.setPaymentSchedule((Contact) entry, newAttachment);
		}
	}

	private PaymentSchedule attachmentOf(LedgerEntity entry) {
		if (entry instanceof InvoiceTransaction2) {
			return ((InvoiceTransaction2) entry).getAttachment();
		} else if (entry instanceof Contact) {
			return ((Contact) entry).getAttachment();
		} else {
			return null;
		}
	}

	@Override
	protected void undo(EditContext ledger, Session session) {
		List entries = ledger.entities.getEntries();
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			LedgerEntity entry = (LedgerEntity) i.next();
			PaymentSchedule attachment = (PaymentSchedule)
				reassignments.get(new Integer(
						entry.getId()));
			if (attachment != null) {
				attach(ledger, entry, attachment);
			}
		}
	}

	public List getFields() {
		return Collections.EMPTY_LIST;
	}

	public boolean allItemsValid() {
		return false;
	}

}
