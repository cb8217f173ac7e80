/*
 * Search field kinds, each a shared constant with a display label and its own matches test against
 * a ledger entity. The helpers build name and reference fields per contact type from the type's
 * display name, and identifier fields as text-match filters with an extended flag.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.LedgerEntity;

public abstract class SearchFieldType
{
	public final String label;
	
	public SearchFieldType(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return this.label;
	}

	public abstract boolean matches(LedgerEntity txn, Object filter);
	
	/**
	 * Returns the text unchanged unless a subclass overrides it.
	 */
	public String decorate(String string)
	{
		return string;
	}

	public static final SearchFieldType NONE;
	public static final SearchFieldType CUSTOMER_NAME;
	public static final SearchFieldType SUPPLIER_NAME;
	public static final SearchFieldType JOB_OR_DEPT;
	public static final SearchFieldType ACCOUNT;
	public static final SearchFieldType MEMO;
	public static final SearchFieldType AMOUNT;
	public static final SearchFieldType INVOICE_ID;
	public static final SearchFieldType QUOTE_ID;
	public static final SearchFieldType PO_NUMBER;
	public static final SearchFieldType CUSTOMER_REF;
	public static final SearchFieldType SUPPLIER_REF;
	public static final SearchFieldType PAYMENT_ID;
	public static final SearchFieldType TRANSACTION_ID;

	static
	{
		NONE = new MatchAllFilter("");
		CUSTOMER_NAME = createNameCondition(ContactType.CUSTOMER);
		SUPPLIER_NAME = createNameCondition(ContactType.SUPPLIER);
		JOB_OR_DEPT = new ReferenceFilter("Job or Dept. = ");
		ACCOUNT = new AccountFilter2("Account = ");
		MEMO = new TextContainsFilter("Memo Contains:");
		AMOUNT = new ExpressionFilter("Amount = ");
		INVOICE_ID = createIdCondition(false, "Invoice ID = ");
		QUOTE_ID = createIdCondition(true, "Quote ID = ");
		
		// Quote and P.O. fields set the extended flag; the invoice field does not.
		PO_NUMBER = createIdCondition(true, "P.O. No. = ");
	}

	private static SearchFieldType createIdCondition(boolean extended, String string)
	{
		return new TextMatchFilter(string, extended);
	}

	/**
	 * The constants are final, so the two static blocks together must assign each exactly once.
	 */
	static
	{
		CUSTOMER_REF = createRefCondition(ContactType.CUSTOMER);
		SUPPLIER_REF = createRefCondition(ContactType.SUPPLIER);
		PAYMENT_ID = new TextSearchFilter("Payment ID = ");
		TRANSACTION_ID = new TextFilter("Transaction ID = ");
	}

	private static SearchFieldType createRefCondition(ContactType type)
	{
		// Label is the contact type's display name followed by " Ref. = ".
		return new PartyTextFilter(type.displayName + " Ref. = ", type);
	}

	private static SearchFieldType createNameCondition(ContactType type)
	{
        return new ContactNameFilter(type.displayName + " = ", type);
	}
}
