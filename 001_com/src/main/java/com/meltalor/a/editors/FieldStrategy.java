/*
 * An abstract strategy for one account field choice. Subclasses give a name and label, fill the
 * field from the ledger store, and report whether they apply and whether they match a label text.
 * The static factories choose the concrete kind: forNone and forDefault take no arguments, forLink
 * wraps an existing account with its change listener, and forMatch wraps a money account with the
 * store. The base defaults make a strategy required and visible, and neither editable nor
 * deletable.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.ChangeListener;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.util.ListenerSet;

abstract class FieldStrategy
{
    abstract String getName();

    abstract String getLabel();

    abstract void fill(final LedgerStore store, final Classification type, final String availableTitle,
            final Account collapseStart, final Amount accountId, final String baseTitle,
            final ListenerSet modificationListeners);

    public abstract boolean isApplicable();

    public boolean isOptional()
    {
        return false;
    }

    public boolean isHidden()
    {
        return false;
    }

    public boolean canEdit(
        final Amount accountId)
    {
        return false;
    }

    public boolean canDelete(
        final Amount accountId)
    {
        return false;
    }

    /**
     * True only when the account has exactly the given classification and is not a MoneyAccount.
     * Both arguments are required; a null in either throws IllegalArgumentException.
     */
    boolean isMatching(
        final Classification groupType,
        final Account account)
    {
        if (groupType == null || account == null)
            throw new IllegalArgumentException();

        return account.getClassification() == groupType && !(account instanceof MoneyAccount);
    }

    static FieldStrategy forNone()
    {
        return new NewAccountGroupAction();
    }

    static FieldStrategy forDefault()
    {
        return new NewAccountCreator();
    }

    static FieldStrategy forLink(
        final Account account,
        final ChangeListener accountChangeListener)
    {
        // A null account is refused before any strategy is built.
        if (account == null)
            throw new IllegalArgumentException();

        return new EditAccountGroupAction(account, accountChangeListener);
    }

    static FieldStrategy forMatch(
        final LedgerStore account,
        final MoneyAccount linkOptions,
        final ChangeListener focusListener)
    {
        // The constructor takes the money account first and the store second, the reverse of this
        // method's parameter order.
        return new EditAccountAction(linkOptions, account, focusListener);
    }

    public abstract boolean matches(final LedgerStore strategy, final String labelText);
}
