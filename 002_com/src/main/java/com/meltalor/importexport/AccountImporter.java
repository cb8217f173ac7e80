/*
 * Turns one import row of type Account or Account Group into a Posting that either creates a
 * ledger entry or edits the entry found by name. importAccount reads the row's columns, looks the
 * name up in the context's AccountBook, and picks one of three paths: create, edit with a new
 * parent and type checks, or an edit that passes only name and notes. Each private require method
 * raises an ImportException for one rule, and readOpeningBalance sets the sign of a non-group's
 * balance from its parent's type.
 */
package com.meltalor.importexport;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger.settings.AddAccount;
import com.meltalor.ledger.settings.EditAccount;

import java.math.BigDecimal;

public class AccountImporter extends ImportHelper
{
    public static Posting importAccount(String[] cells, String[] columns, EditContext context)
            throws ImportException
    {
        String name = (String)getParsedValue(columns, cells, "Name", true, FieldParser.STRING);
        String notes = getValue(columns, cells, "Notes");
        String groupName = getValue(columns, cells, "Group Under");
        // Exact match: any other row type is handled as a plain account with an opening balance.
        boolean group = cells[0].equals("Account Group");

        AccountBook accountBook = context.accountBook;
        Account existing = accountBook.findAccount(name, (Account)null);
        boolean editing = (existing != null);

        // Parent handling applies to new names and to existing entries for which isEditable
        // returns false; the final else handles the rest and passes a null parent, so no Group
        // Under or opening balance is read for them.
        if (!editing || !accountBook.isEditable(existing))
        {
            if (groupName.equals(""))
            {
                // A new or re-parented entry cannot be placed without a group, so an empty Group
                // Under is reported through missingField.
                missingField("Group Under");
            }
            Account parent = accountBook.findGroup(groupName);
            if (isInvalidGroup(parent))
            {
                invalidValue("Group Under", groupName);
            }
            if (!editing)
            {
                if (group)
                {
                    return AddAccount.create(name, parent, notes, "");
                }
                else
                {
                    Money balance = readOpeningBalance(columns, cells, parent);
                    return AddAccount.create(name, parent, balance, notes, "");
                }
            }
            else
            {
                // The parent's type must be the same AccountType that getTypeAccount gives for the
                // existing entry, so an edit cannot move an entry to another type.
                requireSameType(parent, accountBook.getTypeAccount(existing));
                if (group)
                {
                    requireNotSelfParent(existing, parent);
                    requireAccountGroup(existing);
                    return EditAccount.create(accountBook, existing, name, parent, notes, "");
                }
                else
                {
                    Money newBalance = readOpeningBalance(columns, cells, parent);
                    // The balancing and current earnings accounts keep their opening balances:
                    // each check fails only when existing is that account and the parsed balance
                    // differs from its current one.
                    requireUnchangedOpeningBalance(accountBook.getBalancingAccount(), existing, newBalance, "balancing account");
                    requireUnchangedOpeningBalance(accountBook.getCurrentEarningsAccount(), existing, newBalance, "current earnings account");
                    // This check must stay before the cast below, which relies on existing being
                    // an Account2.
                    requireAccount(existing);
                    return EditAccount.create(accountBook, (Account2)existing, name, parent, newBalance, notes, "");
                }
            }
        }
        else
        {
            return EditAccount.create(accountBook, existing, name, null, notes, "");
        }
    }

    private static void requireAccount(Account existing) throws ImportException
    {
        if (!(existing instanceof Account2))
        {
            throw new ImportException("Cannot change an Account Group to an Account");
        }
    }

    private static void requireAccountGroup(Account existing) throws ImportException
    {
        if (existing instanceof Account2)
        {
            throw new ImportException("Cannot change an Account to an Account Group");
        }
    }

    /** A parent must exist and be a plain group, not a subclass of it. */
    private static boolean isInvalidGroup(Account parent)
    {
        return parent == null || parent.getClass() != Account.class;
    }

    private static void requireSameType(Account parent, Account typeAccount) throws ImportException
    {
        if (isDifferentType(typeAccount, parent))
        {
            throw new ImportException("Account must be grouped under type " + typeAccount.getType().getName());
        }
    }

    private static void requireNotSelfParent(Account existing, Account parent) throws ImportException
    {
        if (parent == existing)
        {
            throw new ImportException("Account cannot be its own parent");
        }
    }

    private static void requireUnchangedOpeningBalance(Account2 account, Account existing, Money newBalance, String accountName) throws ImportException
    {
        if (isOpeningBalanceChanged(account, existing, newBalance))
        {
            throw new ImportException("Cannot change opening balance of " + accountName);
        }
    }

    private static Money readOpeningBalance(String[] columns, String[] cells, Account parent) throws ImportException
    {
        boolean creditType = parent.getType().isCreditNormal();
        // Under a Liability, Equity or Income parent the value is built with creditType true;
        // under Asset or Expense with false.
        return new Money((BigDecimal)getParsedValue(columns, cells, "Opening Balance", true, FieldParser.DECIMAL), creditType);
    }

    private static boolean isDifferentType(Account a1, Account a2)
    {
        // AccountType values are shared singletons, so comparing references compares types.
        return (a1.getType() != a2.getType());
    }

    private static boolean isOpeningBalanceChanged(Account2 account, Account existing, Money balance)
    {
        // True only when the special account is the existing entry itself; any other entry's
        // balance may change.
        return (account == existing) && !balance.equals(existing.getOpeningBalance());
    }
}
