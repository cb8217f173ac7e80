/*
 * Provides the settings, texts and posting step for allocating an existing credit document against
 * other items. createAllocation posts a journal entry through the session, against the document's
 * primary account, and links the entry back to the document. getAmount reports the document's
 * total with its sign flipped. Titles are fixed, messages come from the money-in set, and the
 * settings follow the contact type of the document's party.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import java.util.List;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;

import app.calendar.CalendarDate;

class AllocateCreditEditor extends AllocationType {

	final DocumentSession session;

	final PaidItem document;

	public AllocatedPayment createAllocation(String party, Contact2 contact, CalendarDate date,
			MoneyAccount bankAccount, List allocations, List lines, String reference, String description,
			VatTreatment vatTreatment, Schedule schedule, Job job, TaxCalculation taxCode) {
		// Allocates against the document's own account. Bank account, lines, VAT treatment and
		// schedule are ignored.
		return session.getJournal().createEntry(contact, reference, date, description, job, document.getPrimaryAccount(), allocations, document);
	}

	AllocateCreditEditor(DocumentSession session, PaidItem cacheEntry) {
		this.session = session;
		this.document = cacheEntry;
	}

	public Amount getAmount() {
		// The sign is flipped, so a computed total of 50 is reported as -50.
		return document.computeTotal().negate();
	}

	public AllocationSettings getSettings() {
		// The settings depend only on the contact type of the document's party.
		return buildSettings(document.getParty().getContactType());
	}

	public String getWindowTitle() {
		return "Allocate Credit";
	}

	public MessageFormats getMessages() {
		return moneyInMessages();
	}

	public boolean isSettlement() {
		return true;
	}

	public String getHeading() {
		return "Allocate Credit";
	}

}
