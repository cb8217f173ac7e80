/*
 * Represents a balanced transaction built from account line items. buildLines turns the items into
 * postings, adds the VAT treatment's return lines and closes with one posting of the negated item
 * total, and the superclass stores the result. The constructor and update both validate the
 * contact, treatment and items before keeping them with the secondary account and schedule. Totals
 * and the last-posting account are read back from that final posting.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.Schedule;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.Document3;

import app.calendar.CalendarDate;

import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class InvoiceTransaction2 extends BalancedTransaction implements Document3 {

	private Contact2 contact;

	private List lines;

	private final MoneyAccount account;

	private VatTreatment vatTreatment;

	private MoneyAccount secondaryAccount;

	private Schedule schedule;

	public InvoiceTransaction2(final int id, final List lines,
			final CalendarDate date, final String ref, final String description,
			final Contact2 contact, final MoneyAccount account,
			final MoneyAccount liabilityAccount, final VatTreatment vatTreatment,
			final MoneyAccount flatRateAccount, final Schedule schedule,
			final Job job) {
		// buildLines runs as an argument of the super call, so its own checks apply before the
		// null checks that follow.
		super(id, buildLines(account, liabilityAccount, vatTreatment,
				flatRateAccount, lines), date, ref, description, job);
		Validate.notNull(account);
		Validate.notNull(liabilityAccount);
		this.account = liabilityAccount;
		validateInputs(contact, lines, vatTreatment, flatRateAccount);
		init(contact, lines, vatTreatment, flatRateAccount, schedule);
	}

	private static void validateInputs(final Contact2 contact,
			final List lines, final VatTreatment vatTreatment,
			final MoneyAccount account) {
		// A treatment with a flat rate needs the extra account, and under customer accounting
		// every item must carry zero tax.
		Validate.notNull(vatTreatment);
		Validate.notNull(contact);
		if (vatTreatment.flatRate != null) {
			Validate.notNull(account);
		}
		if (vatTreatment.requiresCustomerAccounting()) {
			for (final Iterator i = lines.iterator(); i.hasNext();) {
				final AccountLineItem line = (AccountLineItem) i.next();
				Validate.isTrue(line.getTaxAmount().isZero());
			}
		}
	}

	private void init(final Contact2 contact, final List lines,
			final VatTreatment attr, final MoneyAccount account,
			final Schedule schedule) {
		this.contact = contact;
		this.lines = lines;
		this.vatTreatment = attr;
		this.secondaryAccount = account;
		this.setSchedule(schedule);
	}

	public void setSchedule(final Schedule schedule) {
		this.schedule = schedule;
	}

	/**
	 * The postings come in a fixed order: one balancing posting per item, then the treatment's
	 * lines, then the negated item total on the account. Items totalling 120 and 60 give a last
	 * posting of -180. A zero total fails Validate with IllegalArgumentException, so an empty list
	 * is rejected.
	 */
	public static List buildLines(final MoneyAccount account,
			final MoneyAccount liability, final VatTreatment attr,
			final MoneyAccount flatRateAccount, final List lines) {
		final Amount total = sumAmounts(lines);
		Validate.isTrue(!total.isZero());
		final List postings = computeLines(lines, liability, attr,
				flatRateAccount);
		postings.add(new Posting(account, total));
		return postings;
	}

	public static Amount sumAmounts(final List lines) {
		Amount total = Amount.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final AccountLineItem line = (AccountLineItem) i.next();
			total = total.add(line.getTotalAmount());
		}
		// Negated so that the closing posting has the opposite sign to the item total.
		total = total.negate();
		return total;
	}

	private static List computeLines(final List lines, final MoneyAccount liability,
			final VatTreatment attr, final MoneyAccount flatRateAccount) {
		final List postings = new ArrayList();
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final AccountLineItem contactLine = (AccountLineItem) i.next();
			postings.add(contactLine.toBalance());
		}

		final Amount tax = sumTax(lines);
		final Amount net = sumNet(lines);
		// An IllegalArgumentException whose message contains "Account cannot be null" is rethrown
		// with the treatment, the item count and each item on its own line appended, keeping the
		// original as its cause. Any other one is rethrown unchanged.
		try {
			postings.addAll(attr.buildReturnLines(liability, flatRateAccount,
					net, tax));
		} catch (IllegalArgumentException ex) {
			final String message = ex.getMessage();
			if (message != null
					&& message.contains("Account cannot be null")) {
				// The buffer starts with a line break, and the treatment and the item count follow
				// it with no separator between them.
				final StringBuffer buffer = new StringBuffer(LineBreakConstants.NEWLINE);
				buffer.append("VAT Treatment: " + attr);
				buffer.append("Lines: " + lines.size());
				for (final Iterator i = lines.iterator(); i.hasNext();) {
					final AccountLineItem line = (AccountLineItem) i.next();
					buffer.append(LineBreakConstants.NEWLINE).append(line);
				}
				throw new IllegalArgumentException(message + buffer, ex);
			}
			throw ex;
		}
		return postings;
	}

	public static Amount sumTax(final List lines) {
		Amount tax = Amount.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final AccountLineItem line = (AccountLineItem) i.next();
			tax = tax.add(line.getTaxAmount());
		}
		return tax;
	}

	public static Amount sumNet(final List lines) {
		Amount net = Amount.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final AccountLineItem line = (AccountLineItem) i.next();
			net = net.add(line.getAmountExTax());
		}
		return net;
	}

	/**
	 * Validation runs first and then the superclass postings and fields are replaced, followed by
	 * the local ones. A failed check therefore leaves the transaction unchanged.
	 */
	public void update(final List lines, final CalendarDate date,
			final String ref, final String description,
			final Contact2 contact, final MoneyAccount liability,
			final VatTreatment attr, final MoneyAccount account,
			final Schedule schedule, final Job job) {
		validateInputs(contact, lines, attr, account);
		super.init(buildLines(liability, this.account, attr, account, lines),
				date, ref, description, job);
		init(contact, lines, attr, account, schedule);
	}

	public Contact2 getContact() {
		return this.contact;
	}

	/**
	 * The Account of the last line of the transaction.
	 */
	public MoneyAccount getLastLineAccount() {
		return this.getLastLine().getAccount();
	}

	/**
	 * The last posting is the one that buildLines appends for the account. An empty posting list
	 * would throw IndexOutOfBoundsException.
	 */
	public Posting getLastLine() {
		final List lines = this.getLines();
		return (Posting) lines.get(lines.size() - 1);
	}

	/**
	 * An unmodifiable view of the AccountLineItems for this transaction.
	 */
	public List getLineItems() {
		return Collections.unmodifiableList(this.lines);
	}

	/**
	 * The total amount.
	 */
	public Amount getTotal() {
		return this.getLastLine().getAmount();
	}

	@Override
	public void accept(final TransactionVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * True when the closing total is zero or above, that is when the items sum to zero or less.
	 * Items summing to 180 give -180 and so return false.
	 */
	public boolean hasTax() {
		return this.getTotal().isNonNegative();
	}

	public MoneyAccount getAccount() {
		return this.account;
	}

	public MoneyAccount getSecondaryAccount() {
		return this.secondaryAccount;
	}

	public VatTreatment getVatTreatment() {
		return this.vatTreatment;
	}

	public Schedule getSchedule() {
		return this.schedule;
	}

	@Override
	public boolean containsAmount(final Amount amount) {
		return super.containsAmount(amount) || this.lineMatches(amount);
	}

	/**
	 * Tests each item's total with matchesMagnitude in order and stops at the first match.
	 */
	private boolean lineMatches(final Amount amount) {
		final Iterator iterator = this.getLineItems().iterator();
		while (iterator.hasNext()) {
			final AccountLineItem line = (AccountLineItem) iterator.next();
			if (line.getTotalAmount().matchesMagnitude(amount)) {
				return true;
			}
		}
		return false;
	}
}
