package com.meltalor.ledger;

import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

import org.apache.commons.lang.Validate;

public class Criterion
{
	final SearchFieldType type;
	final String value;

	/**
	 * Neither type nor value may be null; Validate throws IllegalArgumentException otherwise.
	 */
	public Criterion(SearchFieldType type, String value)
	{
		Validate.notNull(type);
        Validate.notNull(value);
        this.type = type;
		this.value = value;
	}

    final boolean isEmpty()
	{
		return this.value.equals("");
	}

    /**
     * Criteria are equal when they share the same type instance and have equal value text.
     */
    @Override
    public boolean equals(Object obj)
	{
		if (obj instanceof Criterion)
		{
            final Criterion cond = (Criterion) obj;
			return (this.type == cond.type) && (this.value.equals(cond.value));
		}
		return super.equals(obj);
	}

	public SearchFieldType getType()
	{
		return this.type;
	}

	/**
	 * Uses both fields, matching equals.
	 */
	@Override
	public int hashCode()
	{
		return this.type.hashCode() + this.value.hashCode() * 17;
	}

	/**
	 * Parse the condition text as a monetary amount.  This method only works for conditions
	 * of type {@link SearchFieldType#AMOUNT}.
	 * 
	 * @return the parsed amount, or null for conditions of any other type.
	 */
	public Amount getAccount()
	{
		if (this.type != SearchFieldType.AMOUNT)
		{
			return null;
		}
		return MoneyDateFormats.tryParseMoney(this.value, true);
	}
	
	/**
	 * NONE type with an empty value, so isEmpty() is true for it.
	 */
	public static Criterion EMPTY = new Criterion(SearchFieldType.NONE, "");
}
