/*
 * Base for register filter criteria. Each criterion carries a display text that toString returns,
 * and subclasses decide whether a document matches a value. The shared instances are static
 * constants, several built by small factories that add a contact type's label, the party type or a
 * negate flag.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;

/**
 * Criterion for registers / ledgers.
 *
 */
public abstract class Criterion {

	public final String text;

	public Criterion(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * The value's type depends on the subclass: IdCriterion and PartyRefCriterion cast it to
	 * String.
	 */
	public abstract boolean matches(DocumentBase doc, Object value);

	/**
	 * Returns the given value unchanged; subclasses may adjust it.
	 */
	public String describe(String value) {
		return value;
	}

	public static final Criterion NONE = new AnyItemFilter("");

	/**
	 * A party criterion's text is the contact type's label followed by " = ".
	 */
	public static final Criterion CUSTOMER = partyCriterion(ContactType.CUSTOMER);

	public static final Criterion SUPPLIER = partyCriterion(ContactType.SUPPLIER);

	public static final Criterion JOB_OR_DEPT = new TypeFilter(
			"Job or Dept. = ");

	public static final Criterion ACCOUNT = new ExactMatchFilter("Account = ");

	public static final Criterion MEMO = new TextContainsFilter("Memo Contains:");

	public static final Criterion AMOUNT = new MemoMatcher("Amount = ");

	/**
	 * INVOICE_ID passes negate false, and QUOTE_ID and PO_NUMBER pass true. IdCriterion hands this
	 * flag to ValueMatcher, which compares it with the document's draft flag, so invoice ids match
	 * non-drafts and quote and P.O. ids match drafts.
	 */
	public static final Criterion INVOICE_ID = idCriterion(false, "Invoice ID = ");

	public static final Criterion QUOTE_ID = idCriterion(true, "Quote ID = ");

	public static final Criterion PO_NUMBER = idCriterion(true, "P.O. No. = ");

	private static Criterion idCriterion(boolean negate, String name) {
		return new IdCriterion(name, negate);
	}

	public static final Criterion CUSTOMER_REF = refCriterion(ContactType.CUSTOMER);

	public static final Criterion SUPPLIER_REF = refCriterion(ContactType.SUPPLIER);

	private static Criterion refCriterion(ContactType type) {
		// The text is the type's label followed by " Ref. = ", and the type is kept to check the
		// document party's contact type.
		return new PartyRefCriterion(type.label + " Ref. = ", type);
	}

	public static final Criterion PAYMENT_ID = new NameFilter("Payment ID = ");

	public static final Criterion TRANSACTION_ID = new StringMatchFilter(
			"Transaction ID = ");

	private static Criterion partyCriterion(ContactType type) {
		return new ContactTypeFilter(type.label + " = ", type);
	}
}
