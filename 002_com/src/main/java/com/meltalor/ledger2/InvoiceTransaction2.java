package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Postings are the contact lines' postings, then the VAT treatment's return lines, then one
 * balancing posting last.
 */
public class InvoiceTransaction2 extends PostingTransaction implements TaxableItem {

	private Contact2 contact;

	private List lines;

	private final Account2 account;

	private VatTreatment vatTreatment;

	private Account2 secondaryAccount;

	private PaymentSchedule attachment;

	public InvoiceTransaction2(final int id, final List lines,
			final b date, final String ref, final String description,
			final Contact2 contact, final Account2 account,
			final Account2 liabilityAccount, final VatTreatment vatTreatment,
			final Account2 flatRateAccount, final PaymentSchedule schedule,
			final Job job) {
		// The postings are built before the null checks below run, because the superclass call has
		// to come first.
		super(id, buildLines(account, liabilityAccount, vatTreatment,
				flatRateAccount, lines), date, ref, description, job);
		Validate.notNull(account);
		Validate.notNull(liabilityAccount);
		this.account = liabilityAccount;
		validateInputs(contact, lines, vatTreatment, flatRateAccount);
		init(contact, lines, vatTreatment, flatRateAccount, schedule);
	}

	/**
	 * The flat-rate account is required only when the treatment has a flat rate. Under customer
	 * accounting every line must have a zero net.
	 */
	private static void validateInputs(final Contact2 contact,
			final List lines, final VatTreatment vatTreatment,
			final Account2 account) {
		Validate.notNull(vatTreatment);
		Validate.notNull(contact);
		if (vatTreatment.flatRate != null) {
			Validate.notNull(account);
		}
		if (vatTreatment.requiresCustomerAccounting()) {
			for (final Iterator i = lines.iterator(); i.hasNext();) {
				final ContactLine line = (ContactLine) i.next();
				Validate.isTrue(line.getNet().isZero());
			}
		}
	}

	private void init(final Contact2 contact, final List lines,
			final VatTreatment attr, final Account2 account,
			final PaymentSchedule attachment) {
		this.contact = contact;
		this.lines = lines;
		this.vatTreatment = attr;
		this.secondaryAccount = account;
		this.setAttachment(attachment);
	}

	void setAttachment(final PaymentSchedule attachment) {
		this.attachment = attachment;
	}

	/**
	 * The balancing posting carries the negated line total and is always appended last. For
	 * example, lines of 100 and 20 give a final posting of -120 to account. A zero total is
	 * rejected.
	 */
	public static List buildLines(final Account2 account,
			final Account2 liability, final VatTreatment attr,
			final Account2 flatRateAccount, final List lines) {
		final Money total = sumAmounts(lines);
		Validate.isTrue(!total.isZero());
		final List postings = computeLines(lines, liability, attr,
				flatRateAccount);
		postings.add(new AccountPosting(account, total));
		return postings;
	}

	/**
	 * Returns the negated sum. For example, amounts 30 and 70 give -100.
	 */
	public static Money sumAmounts(final List lines) {
		Money total = Money.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final ContactLine line = (ContactLine) i.next();
			total = total.add(line.getAmount());
		}
		total = total.negate();
		return total;
	}

	/**
	 * One posting per contact line, in line order, followed by whatever the treatment builds from
	 * the summed tax and net.
	 */
	private static List computeLines(final List lines, final Account2 liability,
			final VatTreatment attr, final Account2 flatRateAccount) {
		final List postings = new ArrayList();
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final ContactLine contactLine = (ContactLine) i.next();
			postings.add(contactLine.getPosting());
		}

		final Money net = sumNet(lines);
		final Money tax = sumTax(lines);
		try {
			postings.addAll(attr.buildReturnLines(liability, flatRateAccount,
					tax, net));
		} catch (IllegalArgumentException ex) {
			final String message = ex.getMessage();
			if (message != null
					&& message.contains("Account cannot be null")) {
				final StringBuffer buffer = new StringBuffer(LineBreakConstants.NEWLINE);
				buffer.append("VAT Treatment: " + attr);
				buffer.append("Lines: " + lines.size());
				for (final Iterator i = lines.iterator(); i.hasNext();) {
					final ContactLine line = (ContactLine) i.next();
					buffer.append(LineBreakConstants.NEWLINE).append(line);
				}
				throw new IllegalArgumentException(message + buffer, ex);
			}
			throw ex;
		}
		return postings;
	}

	public static Money sumNet(final List lines) {
		Money net = Money.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final ContactLine line = (ContactLine) i.next();
			net = net.add(line.getNet());
		}
		return net;
	}

	public static Money sumTax(final List lines) {
		Money tax = Money.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final ContactLine line = (ContactLine) i.next();
			tax = tax.add(line.getTax());
		}
		return tax;
	}

	/**
	 * Inputs are validated before the postings are replaced, so a failed check leaves the
	 * transaction as it was. The final account field keeps its constructor value.
	 */
	public void update(final List lines, final b settings,
			final String ref, final String description,
			final Contact2 contact, final Account2 liability,
			final VatTreatment attr, final Account2 account,
			final PaymentSchedule attachment, final Job job) {
		validateInputs(contact, lines, attr, account);
		super.setDetails(buildLines(liability, this.account, attr, account, lines),
				settings, ref, description, job);
		init(contact, lines, attr, account, attachment);
	}

	public Contact2 getContact() {
		return this.contact;
	}

	/**
	 * The Account of the last line of the transaction.
	 */
	public Account2 getLastLineAccount() {
		return this.getLastLine().getAccount();
	}

	/**
	 * Relies on buildLines having appended the balancing posting last.
	 */
	public AccountPosting getLastLine() {
		final List lines = this.getPostings();
		return (AccountPosting) lines.get(lines.size() - 1);
	}

	/**
	 * An unmodifiable view of the ContactLines for this transaction.
	 */
	public List getLines() {
		return Collections.unmodifiableList(this.lines);
	}

	/**
	 * The total amount.
	 */
	public Money getTotal() {
		// This is the amount of the balancing posting, i.e. the negated sum of the line amounts.
		return this.getLastLine().getAmount();
	}

	@Override
	public void accept(final Visitor visitor) {
		visitor.visit(this);
	}

	public boolean hasTax() {
		return this.getTotal().isNonZero();
	}

	public Account2 getAccount() {
		return this.account;
	}

	public Account2 getSecondaryAccount() {
		return this.secondaryAccount;
	}

	public VatTreatment getVatTreatment() {
		return this.vatTreatment;
	}

	public PaymentSchedule getAttachment() {
		return this.attachment;
	}

	@Override
	public boolean matches(final Money amount) {
		// Matches either on the whole transaction or on any single contact line amount.
		return super.matches(amount) || this.lineMatches(amount);
	}

	private boolean lineMatches(final Money amount) {
		final Iterator iterator = this.getLines().iterator();
		while (iterator.hasNext()) {
			final ContactLine line = (ContactLine) iterator.next();
			if (line.getAmount().sameAmountAs(amount)) {
				return true;
			}
		}
		return false;
	}
}
