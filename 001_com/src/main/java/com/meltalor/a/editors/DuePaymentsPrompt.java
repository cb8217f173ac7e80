/*
 * Finds scheduled invoices with occurrences due by today, makes one selectable row per due
 * occurrence, and turns the ticked rows into money transactions committed as one batch. findDue
 * walks the session's transactions from last to first and fills a list through collectDue. It
 * builds a prompt only when that list is not empty. The constructor sorts the list in place and
 * keeps it, so getDueItems, createPayments and the title and message text all see the same sorted
 * rows.
 */
package com.meltalor.a.editors;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.journal.ActionBatch;
import com.meltalor.journal.ActionGroup;
import com.meltalor.journal.AllocationRestorer;
import com.meltalor.journal.ImportBatchSerializer;
import com.meltalor.journal.MoneyTransaction;
import com.meltalor.journal.SystemTask;
import com.meltalor.util.ReversedList;
import com.meltalor.util.SystemClock;
import com.meltalor.util.io.LineBreakConstants;

import app.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DuePaymentsPrompt {
	
	/**
	 * Holds VatRowSummary rows sorted by EntryComparator; this is the caller's own list, sorted in
	 * place.
	 */
	private final List dueItems;
	
	private final DocumentSession session;
	
	private final CalendarDate date;
	
	public DuePaymentsPrompt(DocumentSession session, List dueItems, CalendarDate date) {
		Validate.notNull(session);
		Validate.notNull(date);
		this.date = date;
		this.session = session;
		Collections.sort(dueItems, new EntryComparator(this));
		this.dueItems = dueItems;
	}
	
	public List getDueItems() {
		return dueItems;
	}
	
	public static DuePaymentsPrompt findDue(DocumentSession session) {
		CalendarDate today = SystemClock.currentLocalDate();
		// Items are visited from last to first, so when several invoices share a schedule, only
		// the first one reached adds rows.
		List entries = new ReversedList(session.getTransactions().getItems());
		List due = new ArrayList();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			DocumentBase entry = (DocumentBase) iter.next();
			if (entry instanceof InvoiceTransaction2) {
				collectDue(due, (InvoiceTransaction2) entry, today);
			}
		}
		// Returns null rather than an empty prompt when no invoice has a due occurrence.
		if (due.isEmpty()) {
			return null;
		}
		return new DuePaymentsPrompt(session, due, today);
	}
	
	private static void collectDue(List due, InvoiceTransaction2 invoice, CalendarDate today) {
		Schedule schedule = invoice.getSchedule();
		if (schedule == null) {
			return;
		}
		if (schedule.nextDue.isAfter(today)) {
			return;
		}
		// an equivalent schedule has already been collected
		for (Iterator iter = due.iterator(); iter.hasNext();) {
			VatRowSummary existing = (VatRowSummary) iter.next();
			if (sameDue(existing.transaction, invoice)) {
				return;
			}
		}
		// one entry for every occurrence up to and including today
		CalendarDate dueDate = invoice.getSchedule().nextDue;
		// For example, with nextDue 1 March, today 15 May and an advance of one month, rows are
		// added for 1 March, 1 April and 1 May.
		while (!dueDate.isAfter(today)) {
			due.add(new VatRowSummary(invoice, dueDate));
			dueDate = schedule.advance(dueDate);
		}
	}
	
	/**
	 * Two invoices count as the same when they have the identical contact object (compared by
	 * reference), the same hasTax flag and equal schedules.
	 */
	private static boolean sameDue(InvoiceTransaction2 invoice, InvoiceTransaction2 other) {
		if (invoice.getContact() != other.getContact()) {
			return false;
		}
		if (invoice.hasTax() != other.hasTax()) {
			return false;
		}
		if (!invoice.getSchedule().equals(other.getSchedule())) {
			return false;
		}
		return true;
	}
	
	public void createPayments() {
		ActionBatch batch = new ActionBatch(session.getDocument());
		List snapshot = getDueItems();
		for (Iterator iter = snapshot.iterator(); iter.hasNext();) {
			VatRowSummary row = (VatRowSummary) iter.next();
			if (row.isEnabled()) {
				batch.addAndExecute(buildTransaction(row));
			}
		}
		// The allocation restorer is added after every payment transaction. The whole batch is
		// then committed as one group tagged UPDATE_REPEATING_PAYMENTS and passed to fetchRecord.
		batch.addAndExecute(new AllocationRestorer(date, "", SystemClock.now()));
		ActionGroup group = batch.commit(SystemTask.UPDATE_REPEATING_PAYMENTS,
				session.getUserName(), SystemClock.now());
		session.fetchRecord(group, new ImportBatchSerializer());
	}
	
	private MoneyTransaction buildTransaction(VatRowSummary row) {
		InvoiceTransaction2 invoice = row.transaction;
		// Takes the number from the MONEY_OUT sequence when the invoice has tax, and from MONEY_IN
		// otherwise.
		String label = session.getNumbering().getNextNumber(invoice.hasTax() ? 
				TransactionType.MONEY_OUT : TransactionType.MONEY_IN);
		TaxRate rate = session.getCompanyInfo().getFlatRate();
		// With no company flat rate the flat-rate income account stays null; otherwise it is
		// looked up in the default account mappings.
		MoneyAccount flatRateAccount = rate == null ? null
				: (MoneyAccount) session.getDefaultAccounts().getMappings().get(DefaultAccount.VAT_FLAT_RATE_INCOME);
		VatTreatment vatTreatment = invoice.getVatTreatment().withFlatRate(rate);
		return MoneyTransaction.create(row.rows, row.source, invoice.getNumber(), label, invoice.getContact(),
				invoice.getContact().getContactName(), invoice.getLastLineAccount(), 
				invoice.getAccount(), vatTreatment, flatRateAccount, invoice.getSchedule(), 
				invoice.getJob(), "");
	}
	
	public String getTitle() {
		return hasMultiple() ? "Repeating Payments Are Due" 
				: "A Repeating Payment Is Due";
	}
	
	/**
	 * One row gives the singular wording; two or more give the plural with the count, for example
	 * "You have 3 repeating payments which are due."
	 */
	private boolean hasMultiple() {
		return getDueItems().size() > 1;
	}
	
	public String getMessage() {
		return hasMultiple() ? "You have " + getDueItems().size() +
				" repeating payments which are due." 
						+ LineBreakConstants.lineSeparator
						+ "Tick the payments you wish to create and press OK."
				: "You have a repeating payment which is due."
						+ LineBreakConstants.lineSeparator
						+ "Tick the payment and press OK to create it.";
	}

}
