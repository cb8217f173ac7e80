/*
 * A report key pairing a supply type with a contact, ordered first by the contact's phone text
 * compared case-insensitively and then by supply type.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.SupplyType;

import org.apache.commons.lang.Validate;

public class LedgerKey2 implements Comparable {
    public final SupplyType account;
    public final Contact2 entry;

    public LedgerKey2(final SupplyType account, final Contact2 entry)
	{
		Validate.notNull(account);
		Validate.notNull(entry);
		this.account = account;
		this.entry = entry;
	}

    public int compareKey(final LedgerKey2 arg)
	{
        final String lhs = entry.getPhone()
                .toLowerCase();
        final String rhs = arg.entry.getPhone()
                .toLowerCase();
        // Both phone strings are lower-cased first, so "ABC" and "abc" tie and the order falls
        // through to the supply type comparison.
        final int nameResult = lhs.compareTo(rhs);
		if (nameResult != 0) {
			return nameResult;
		}
		return account.compareTo(arg.account);
	}

	@Override
	public boolean equals(final Object arg)
	{
		if (arg instanceof LedgerKey2) {
            final LedgerKey2 lk = (LedgerKey2) arg;
			// Contacts are compared by identity, not equals, so two distinct Contact2 objects give
			// unequal keys even with the same supply type.
			return entry == lk.entry && account.equals(lk.account);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return entry.hashCode() + 17 * account.hashCode();
	}

	public int compareTo(final Object arg)
	{
        return compareKey((LedgerKey2) arg);
	}
}
