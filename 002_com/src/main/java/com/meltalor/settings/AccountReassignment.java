package com.meltalor.settings;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Schedule;
import com.meltalor.util.ObservableMap;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Moves the start date of each payment schedule on invoices and contacts. Old schedules are kept
 * by entity id so undo can put them back.
 */
public class AccountReassignment extends Edit {

	final app.calendar.CalendarDate account;
	final Map reassignments;
	
	public AccountReassignment(app.calendar.CalendarDate account,
			Map reassignments, String description,
			Date date) {
		super(description, date);
		Validate.notNull(account);
		Validate.notNull(reassignments);
		this.account = account;
		this.reassignments = reassignments;
	}
	
	public AccountReassignment(app.calendar.CalendarDate account,
			String description, Date date) {
		super(description, date);
		Validate.notNull(account);
		this.account = account;
		// Starts empty and is filled by runItems.
		this.reassignments = new HashMap();
	}

	@Override
	protected Object runItems(Company ledger, ObservableMap session) {
		List entries = ledger.entities.getEntries();
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			DocumentBase entry = (DocumentBase) i.next();
			Schedule attachment = attachmentOf(entry);
			if (attachment != null) {
				// Step the schedule forward from its current start date
				app.calendar.CalendarDate newAccount = attachment.startDate;
				// Ends only once b_4 returns true, so next must eventually reach such a value or
				// this call never returns.
				while (!newAccount.isAfter(account)) {
					newAccount = attachment.next(newAccount);
				}
				// Keep the old schedule so that undo can restore it
				if (!newAccount.equals(attachment.startDate)) {
					reassignments.put(new Integer(entry.getSequence()),
							attachment);
					Schedule newAttachment =
						new Schedule(attachment.interval, attachment.frequency, newAccount);
				    attach(ledger, entry, newAttachment);
				}
			}
		}
		return null;
	}

	private void attach(Company ledger, DocumentBase entry,
			Schedule newAttachment) {
		// Anything that is not an InvoiceTransaction2 is cast to Contact. Only ids whose schedule
		// was replaced reach here.
		if (entry instanceof InvoiceTransaction2) {
			ledger.invoices.setPaymentSchedule((InvoiceTransaction2) entry, newAttachment);
		} else {
			ledger.contacts.setPaymentSchedule((PaidItem) entry, newAttachment);
		}
	}

	private Schedule attachmentOf(DocumentBase entry) {
		if (entry instanceof InvoiceTransaction2) {
			return ((InvoiceTransaction2) entry).getAttachment();
		} else if (entry instanceof PaidItem) {
			return ((PaidItem) entry).getAttachment();
		} else {
			return null;
		}
	}

	@Override
	protected void undo(Company ledger, ObservableMap session) {
		// Entries with no saved schedule are left as they are.
		List entries = ledger.entities.getEntries();
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			DocumentBase entry = (DocumentBase) i.next();
			Schedule attachment = (Schedule)
				reassignments.get(new Integer(
						entry.getSequence()));
			if (attachment != null) {
				attach(ledger, entry, attachment);
			}
		}
	}

	public List getFields() {
		return Collections.EMPTY_LIST;
	}

	public boolean allItemsValid() {
		// Always false, whatever the reassignments hold.
		return false;
	}

}
