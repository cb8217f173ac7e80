/*
 * Journal edit that replaces the company's five default account mappings (paid from, paid into,
 * income for invoices, bank fees, bank interest) and can put the previous ones back. The public
 * constructor snapshots, for each default key, the currently mapped account and the chosen
 * replacement as lists of AccountEntry. applyChange and revertChange both go through
 * applyAccounts, which resolves each entry's key against the ledger and stores a new mapping map.
 * defaultKeys, defaultLabels and defaultTypes are parallel lists read by index, so their orders
 * must stay in step.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.account.Account;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class EditDefaultAccounts
extends UndoableEdit {
    final List newAccounts;
    final List oldAccounts;
    /**
     * Index i here matches index i in defaultLabels, in defaultTypes and in the old and new
     * account lists.
     */
    public static List defaultKeys = Arrays.asList(
        new DefaultAccount[] {
            DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT,
            DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT,
            DefaultAccount.DEFAULT_INCOME_FOR_INVOICES,
            DefaultAccount.DEFAULT_BANK_FEES,
            DefaultAccount.DEFAULT_BANK_INTEREST
        }
    );
    public static List defaultLabels = Arrays.asList(
        new String[] {
            "Default Paid From Account",
            "Default Deposit Into Account",
            "Default Income Account",
            "Default Bank Fees Account",
            "Default Bank Interest Account"
        });
    public static List defaultTypes = Arrays.asList(
        new Classification[] {
            Classification.ASSET,
            Classification.ASSET,
            Classification.INCOME,
            Classification.EXPENSE,
            Classification.INCOME
        });
    static {
        // Class initialisation fails if keys and labels differ in length, since getLines reads
        // both with the same index.
        Validate.isTrue(defaultKeys.size() == defaultLabels.size());
    }

    /**
     * @see com.meltalor.journal.UndoableEdit#applyChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public Object applyChange(Company company, ObservableMap changedValues) {
        applyAccounts(company, newAccounts);
        return null;
    }

    private void applyAccounts(Company company, List accounts) {
        // Copies the existing mappings so that keys outside defaultKeys keep their current
        // accounts; only the default keys are overwritten.
        Map mappings = new HashMap(company.getAccountMappings().getMappings());
        for (int i = 0; i < defaultKeys.size(); i++) {
            AccountKey accountId = ((AccountEntry) accounts.get(i)).getKey();
            // The account is resolved by key in the current ledger instead of keeping an Account
            // object from construction time. The cast requires each default account to be a
            // MoneyAccount.
            MoneyAccount account = (MoneyAccount) accountId.findAccount(company.ledger);
            mappings.put(defaultKeys.get(i), account);
        }
        company.accountMappings.setMappings(mappings);
    }

    /**
     * @see com.meltalor.journal.UndoableEdit#revertChange(com.meltalor.invoicing.Company, com.meltalor.util.ObservableMap)
     */
    @Override
    public void revertChange(Company company, ObservableMap changedValues) {
        applyAccounts(company, oldAccounts);
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getLines()
     */
    @Override
    public List getLines() {
        List lines = new ArrayList();
        for (int i = 0; i < defaultKeys.size(); i++) {
            lines.add(
                createEntry(
                    Formatter2.textLiteral((String) defaultLabels.get(i)),
                    ((AccountEntry) oldAccounts.get(i)).getName(),
                    ((AccountEntry) newAccounts.get(i)).getName()
                )
            );
        }
        return lines;
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#isPosted()
     */
    @Override
    public boolean isPosted() {
        // True when the old and new account lists are equal, that is, when the edit changes
        // nothing.
        return oldAccounts.equals(newAccounts);
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getCode()
     */
    @Override
    public String getTitle() {
        return "Edit Default Accounts";
    }

    /**
     * @see com.meltalor.invoicing.TransactionDocument#getDescription()
     */
    @Override
    public String getDescription() {
        return "Edited Default Accounts";
    }

    public EditDefaultAccounts(
        AccountMappings mappings, List counterAccounts, String parentAccountName, Date eventDate
    ) {
        super(parentAccountName, eventDate);
        // Requires exactly one replacement account per default key, given in defaultKeys order.
        Validate.isTrue(counterAccounts.size() == defaultKeys.size());
        List newAccounts = new ArrayList();
        List oldAccounts = new ArrayList();
        Map currentValues = mappings.getMappings();
        for (int i = 0; i < defaultKeys.size(); i++) {
            DefaultAccount key = (DefaultAccount) defaultKeys.get(i);
            newAccounts.add(
                new AccountEntry((Account) counterAccounts.get(i))
            );
            // A key with no current mapping passes a null Account to AccountEntry; the outcome
            // depends on AccountEntry.
            oldAccounts.add(
                new AccountEntry((Account) currentValues.get(key))
            );
        }
        // Both lists are wrapped as unmodifiable, so the snapshot cannot be altered through these
        // fields after construction.
        this.newAccounts = Collections.unmodifiableList(newAccounts);
        this.oldAccounts = Collections.unmodifiableList(oldAccounts);
    }

    /**
     * Rebuilds the edit from stored data. The lists are kept as given, without the size check or
     * the unmodifiable wrapping that the public constructor applies.
     */
    EditDefaultAccounts(List oldAccounts, List newAccounts, Date eventDate, String parentAccountName) {
        super(parentAccountName, eventDate);
        this.oldAccounts = oldAccounts;
        this.newAccounts = newAccounts;
    }

}
