/*
 * Models an invoice-like document whose fields live in a ReturnDraft and whose ledger postings are
 * derived from that draft's entries. initState builds the state from the draft and builds the
 * postings, and it rejects any unbalanced result before calling the onInit hook. For quotes the
 * postings are left empty, and isQuote means the concrete class is ExemptItem. Totals are
 * recomputed from the entries on every call and ignore excluded lines. The type name and the
 * credit-note flag come from the contact type and the sign of the gross total.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Used for both sales and purchases.
 */
public abstract class BaseInvoice extends LedgerEntity {

	private List lines;

	private ReturnDraft state;

	public BaseInvoice(final int id, final ReturnDraft draft) {
		super(id);
		initState(draft);
	}

	/**
	 * This runs from the constructor, so an override of onInit runs before the subclass
	 * constructor body and its field initialisers. The draft's validate is called before the state
	 * is built from it.
	 */
	final void initState(final ReturnDraft draft) {
		draft.validate();
		if (this.isQuote()) {
			this.state = new ReturnDraft(draft);
			this.lines = Collections.emptyList();
		} else {
			this.state = new ReturnDraft(draft);
			this.lines = BaseInvoice.buildLines(draft);
			// Non-quotes must balance: if isBalanced rejects the postings, construction fails with
			// a RuntimeException that shows their sum.
			if (!AccountPosting.isBalanced(this.getPostings())) {
				throw new RuntimeException(
						"Class invariant failed - invoice is not balanced: "
								+ AccountPosting.sumPostings(this.getPostings()));
			}
		}
		this.onInit();
	}

	protected void onInit() {
	}

	public boolean isQuote() {
		return this.getClass() == ExemptItem.class;
	}

	/**
	 * Returns a copy of this invoice's state.
	 */
	public ReturnDraft copyState() {
		return new ReturnDraft(this.state);
	}

	public static boolean hasNoLines(final ReturnDraft d) {
		return BaseInvoice.buildLines(d).isEmpty();
	}

	/**
	 * Returns the draft's entries, which are the invoice lines, not the derived postings that
	 * getPostings returns.
	 */
	public List getLines() {
		return this.state.entries;
	}

	/**
	 * The negated net and the negated tax each go to the draft's business account. Each distinct
	 * account of the non-excluded lines then gets the net of its lines, and the VAT treatment adds
	 * its own lines last. For example, nets of 100 and 50 on one sales account with tax of 20 and
	 * 10 give business -150, business -30 and sales +150 before the treatment lines. Zero amounts
	 * are skipped.
	 */
	public static List buildLines(final ReturnDraft d) {
		final List lines = d.entries;
		Amount netTotal = BaseInvoice.sumNet(lines);
		final Amount taxTotal = BaseInvoice.sumTax(lines);
		final List invoiceLines = new ArrayList();
		BaseInvoice.addIfNonZero(invoiceLines, d.business, netTotal
				.negate());
		BaseInvoice.addIfNonZero(invoiceLines, d.business, taxTotal
				.negate());
		final List accounts = BaseInvoice.accountsOf(lines);
		for (final Iterator i = accounts.iterator(); i.hasNext();) {
			final MoneyAccount account = (MoneyAccount) i.next();
			BaseInvoice.addIfNonZero(invoiceLines, account, BaseInvoice
					.sumAmountsFor(lines, account));
		}
		// For a draft that is not finalised, the net passed to the treatment is replaced by
		// TotalsCalculator.sumGross of the draft. The business posting above still used the plain
		// net.
		if (!d.finalised) {
			netTotal = TotalsCalculator.sumGross(d);
		}
		invoiceLines.addAll(d.treatment.buildReturnLines(d.ledger,
				d.reclaimAccount, netTotal, taxTotal));
		return invoiceLines;
	}

	private static void addIfNonZero(final List lines,
			final MoneyAccount account, final Amount amount) {
		if (amount.equals(Amount.ZERO)) {
			return;
		}
		lines.add(new AccountPosting(account, amount));
	}

	private static List accountsOf(final List lines) {
		final List list = new ArrayList();
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			// Keeps the accounts in first-seen order with no duplicates, comparing them with
			// equals.
			if (!line.isExcluded() && !list.contains(line.getAccount())) {
				list.add(line.getAccount());
			}
		}
		return list;
	}

	private static Amount sumAmountsFor(final List lines,
			final Account account) {
		Amount total = Amount.ZERO;
		for (final Iterator j = lines.iterator(); j.hasNext();) {
			final InvoiceLine line2 = (InvoiceLine) j.next();
			// Matches accounts by identity.
			if (!line2.isExcluded() && line2.getAccount() == account) {
				total = total.add(line2.getNet());
			}
		}
		return total;
	}

	@Override
	public String getNumber() {
		return this.state.vrn;
	}

	@Override
	public b getDate() {
		return this.state.settings;
	}

	public MoneyAccount getAccount() {
		return this.state.business;
	}

	public Contact2 getContact() {
		return this.state.period;
	}

	public String getReference() {
		return this.state.declarantName;
	}

	public String getDescription() {
		return this.state.submissionDate;
	}

	public String getNotes() {
		return this.state.filingId;
	}

	public String getTitle() {
		return this.state.periodLabel;
	}

	public boolean isPaidByCard() {
		return this.state.submitted;
	}

	public Amount getNetTotal() {
		return BaseInvoice.sumNet(this.state.entries);
	}

	public Amount getTaxTotal() {
		return BaseInvoice.sumTax(this.state.entries);
	}

	public static Amount sumNet(final List lines) {
		Amount net = Amount.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			if (!line.isExcluded()) {
				net = net.add(line.getNet());
			}
		}
		return net;
	}

	private static Amount sumTax(final List lines) {
		Amount tax = Amount.ZERO;
		for (final Iterator i = lines.iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			if (!line.isExcluded()) {
				tax = tax.add(line.getTax());
			}
		}
		return tax;
	}

	public Amount getGrossTotal() {
		return BaseInvoice.sumGross(this.state.entries);
	}

	public static Amount sumGross(final List lines) {
		return BaseInvoice.sumNet(lines).add(
				BaseInvoice.sumTax(lines));
	}

	@Override
	public String getDetails() {
		return this.getNotes();
	}

	@Override
	public List getPostings() {
		return this.lines;
	}

	public DocumentType getDocumentType() {
		return this.state.status;
	}

	/**
	 * With no document type the invoice's own value is returned as is; otherwise the type's
	 * applyTo transforms it.
	 */
	public b getCurrencyRate() {
		return this.state.status == null ? this.getDate()
				: this.state.status.applyTo(this.getDate());
	}

	public VatTreatment getVatTreatment() {
		return this.state.treatment;
	}

	public boolean isSupplier() {
		return this.getContact().getContactType() == ContactType.SUPPLIER;
	}

	public String getTypeName() {
		if (this.isSupplier()) {
			if (this.isQuote()) {
				return "Purchase Order";
			} else if (this.isCreditNote()) {
				return "Purchase Credit Note";
			} else {
				return "Purchase Invoice";
			}
		} else {
			if (this.isQuote()) {
				return "Quote";
			} else if (this.isCreditNote()) {
				return "Credit Note";
			} else {
				return "Invoice";
			}
		}
	}

	/**
	 * Quotes are never credit notes. For a supplier, a gross total above zero counts as a credit
	 * note, and for a customer, one below zero does. A customer invoice with a gross of -20 is
	 * therefore a credit note, and a zero gross is never one.
	 */
	public boolean isCreditNote() {
		if (this.isQuote()) {
			return false;
		} else if (this.isSupplier()) {
			return this.getGrossTotal().isStrictlyPositive();
		} else {
			return this.getGrossTotal().isNegative();
		}
	}

	/**
	 * True when the two flags are equal, that is for a supplier credit note or for a customer
	 * document that is not a credit note.
	 */
	public boolean isCreditOrQuote() {
		return BaseInvoice.xor(this.isSupplier(), this.isCreditNote());
	}

	/**
	 * Returns b2 when b1 is set and its negation otherwise, so the result is true exactly when
	 * both arguments are equal.
	 */
	public static boolean xor(final boolean b1, final boolean b2) {
		if (b1) {
			return b2;
		} else {
			return !b2;
		}
	}

	public boolean hasPaidLine() {
		for (final Iterator i = this.getLines().iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			if (!line.isExcluded() && line.isPaid()) {
				return true;
			}
		}
		return false;
	}

	public String getReferenceCode() {
		return this.state.reference;
	}

	public abstract Amount getTotalAmount();

	@Override
	public boolean containsAccount(final MoneyAccount account) {
		return super.containsAccount(account)
				|| this.lineUsesAccount(account);
	}

	/**
	 * Checks every entry, excluded ones included, and compares accounts by identity.
	 */
	private boolean lineUsesAccount(final MoneyAccount account) {
		for (final Iterator i = this.state.entries.iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			if (line.getAccount() == account) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Job getJob() {
		return this.state.frequency;
	}

	@Override
	void setJob(final Job newJob) {
		this.state.frequency = newJob;
	}

	@Override
	public boolean matches(final Amount amount) {
		// An amount matches on the superclass rules or on the gross magnitude. Failing that, each
		// non-excluded line is tried: its tax, then the line's own match with false, then the
		// line's match with true, the last only when the draft's submitted flag is set.
		if (super.matches(amount)
				|| amount.matchesMagnitude(this.getGrossTotal())) {
			return true;
		}
		for (final Iterator i = this.state.entries.iterator(); i.hasNext();) {
			final InvoiceLine line = (InvoiceLine) i.next();
			if (!line.isExcluded()) {
				if (amount.sameAmountAs(line.getTax())) {
					return true;
				} else if (line.matchesAmount(amount, false)) {
					return true;
				} else if (this.state.submitted
						&& line.matchesAmount(amount, true)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getJobName() {
		return this.getJob() == null ? "" : this.getJob().getName();
	}

	public PaymentSchedule getAttachment() {
		return this.state.schedule;
	}

	public void setAttachment(final PaymentSchedule attachment) {
		this.state.schedule = attachment;
	}

	public boolean isAcceptedByDefault() {
		return this.state.finalised;
	}
}
