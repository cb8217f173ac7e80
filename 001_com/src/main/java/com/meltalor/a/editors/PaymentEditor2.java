/*
 * Edits an existing Bill payment. createAllocation reposts the same payment through the session
 * journal with the edited contact, reference, date, description, job, allocations and tax code,
 * and returns that payment. The payment's stored bank account goes in as one account argument and
 * the chosen bank account as the next. For both settings and messages, the direction is money in
 * when isValidFor is true and money out otherwise. A payment for which isSupplierConsistent is
 * true gets the refund title and heading.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import java.util.List;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.MoneyAccount;

import app.calendar.CalendarDate;

class PaymentEditor2 extends AbstractPaymentLookup {

	PaymentEditor2(AllocatedPayment allocation, Bill payment, DocumentSession session) {
		super(allocation);
		this.payment = payment;
		this.session = session;
	}

	final Bill payment;

	final DocumentSession session;

	public AllocatedPayment createAllocation(String party, Contact2 contact, CalendarDate date,
			MoneyAccount bankAccount, List allocations, List lines, String reference, String description,
			VatTreatment vatTreatment, Schedule schedule, Job job, TaxCalculation taxCode) {
		// The party, lines, VAT treatment and schedule arguments are not used here.
		session.getJournal().updatePosting(payment, contact, reference, date, description, job, payment.getBankAccount(),
				bankAccount, allocations, taxCode);
		return payment;
	}

	/**
	 * An advance payment is edited with its own VAT rate and scheme.
	 */
	@Override
	public TaxSetting getTaxSetting() {
		// Payments that are not advances return null here.
		return payment.isAdvance() ? new TaxSetting(payment.getTaxCode().rate, payment.getTaxCode().inclusive) : null;
	}

	public AllocationSettings getSettings() {
		ContactType contactType = payment.getContact().getContactType();
		// isValidFor() true gives MONEY_IN and false gives MONEY_OUT; getMessages below makes the
		// same choice.
		MoneyDirection direction = payment.isValidFor() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		// An advance payment keeps its own type name (AdvancePaymentType's settings).
		AllocationSettings allocationSettings = payment.isAdvance() ? AdvancePaymentType.createSettings(direction, contactType) : createSettings(direction, true, contactType);
		// Set after either source of settings is chosen, so advance and ordinary payments both
		// come back not editable.
		allocationSettings.isEditable = false;
		return allocationSettings;
	}

	public String getWindowTitle() {
		return payment.isSupplierConsistent() ? "Edit Refund Payment" : "Edit Payment";
	}

	public MessageFormats getMessages() {
		ContactType contactType = payment.getContact().getContactType();
		return AllocationType.buildMessages(payment.isValidFor() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT, contactType);
	}

	public boolean isSettlement() {
		return true;
	}

	public String getHeading() {
		// A payment described as "INV-12" gets the heading "Payment INV-12", or "Refund Payment
		// INV-12" for a refund.
		return (payment.isSupplierConsistent() ? "Refund Payment " : "Payment ") + payment.getDescription();
	}

}
