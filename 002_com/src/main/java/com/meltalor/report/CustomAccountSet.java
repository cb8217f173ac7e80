/*
 * Implements a period strategy that copies the given list, wraps it as unmodifiable at
 * construction, and returns that same list for any start and end dates. The no-argument form holds
 * an empty list. Equality first requires super.equals to pass and then compares the lists, while
 * the hash comes from the list alone.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.date.core.SimpleDate;

/**
 * Returns a fixed list of periods, whatever dates are asked for.
 */
public class CustomAccountSet extends PeriodStrategy {
    private final List accounts;

    public CustomAccountSet(final List accounts) {
        super("Custom");
        this.accounts = Collections.unmodifiableList(new ArrayList(
                accounts));
    }

    public CustomAccountSet() {
        this(emptyAccounts());
    }

    private static List emptyAccounts() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List periodsFor(final SimpleDate start,
            final SimpleDate end) {
        return getAccounts();
    }

    public List getAccounts() {
        return accounts;
    }

    @Override
    public boolean equals(final Object other) {
        if (!super.equals(other)) {
            return false;
        }
        final CustomAccountSet as = (CustomAccountSet) other;
        return accounts.equals(as.accounts);
    }

    @Override
    public int hashCode() {
        return accounts.hashCode();
    }
}
