/*
 * Records one change to an account's name, parent, description and, for money accounts, opening
 * balance, keeping the before and after values so the change can be applied and reverted. The
 * factory methods snapshot the live account from the ledger as the old side and take the new side
 * from their arguments, while the public constructor receives both sides directly. Applying and
 * reverting both go through postEntries, which looks the account up again by id and resolves the
 * stored parent against the ledger at that moment. A null opening balance leaves the balance out
 * of the change entirely.
 */
package com.meltalor.journal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Company;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.NullSafe;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

/**
 * Any edit to an account
 */
public class AccountEntry extends UndoableEdit
{
    /**
     * Used to find the account afresh on every apply or revert, so no live Account object is kept.
     */
    final int accountId;
    /**
     * The old fields hold the account's state before the edit; the new fields hold it after.
     * Applying posts the new values and reverting posts the old values.
     */
    final com.meltalor.account.AccountEntry oldParent, newParent;
    /**
     * Shown on both sides of the classification row in getLines, because this edit never changes
     * it.
     */
    final Classification accountType;
    final String oldName, newName;
    final Amount newOpeningBalance, oldOpeningBalance;
    final String newDescription, oldDescription;
    
    /**
     * True only when all four before and after pairs match, meaning the edit changes nothing;
     * names and descriptions use equals, while parents and balances use the null-safe comparison.
     */
    public boolean isPosted()
    {
        return NullSafe.nullSafeEquals(oldParent, newParent) && oldName.equals(newName) && NullSafe.nullSafeEquals(oldOpeningBalance, newOpeningBalance) && newDescription.equals(oldDescription);
    }

    /**
     * Takes both sides as given: creditText, debitDetail, creditAmount and reference fill the new
     * fields, and debitText, creditDetail, debitAmount and note fill the old ones. Texts and type
     * must be non-null and accountId at least zero; balances and parents may be null.
     */
    public AccountEntry(
        Date date,
        String sourceTitle,
        int accountId,
        Classification accountType, 
        String creditText,
        Amount debitDetail,
        com.meltalor.account.AccountEntry creditAmount,
        String reference,
        
        String debitText,
        Amount creditDetail,
        com.meltalor.account.AccountEntry debitAmount,
        String note)
    {
        super(sourceTitle, date);
        Validate.isTrue(accountId >= 0);
        Validate.notNull(date);
        Validate.notNull(sourceTitle);
        Validate.notNull(accountType);
        Validate.notNull(creditText);
        Validate.notNull(reference);
        Validate.notNull(debitText);
        Validate.notNull(note);
        
        this.accountId = accountId;
        this.accountType = accountType;
        this.newName = creditText;
        this.newOpeningBalance = debitDetail;
        this.newParent = creditAmount;
        this.newDescription = reference;
        this.oldName = debitText;
        this.oldOpeningBalance = creditDetail;
        this.oldParent = debitAmount;
        this.oldDescription = note;
    }

    private AccountEntry(
        Ledger ledger,
        Account account,
        String debitText,
        Account sourceAccount,
        Amount debitDetail,
        String reference,
        String accountTitle,
        Date timestamp)
    {
        super(accountTitle, timestamp);
        Validate.notNull(ledger);
        Validate.notNull(account);
        Validate.notNull(debitText);
        Validate.notNull(reference);
        Validate.notNull(accountTitle);
        Validate.notNull(timestamp);
        
        this.newOpeningBalance = debitDetail;
        this.accountId = account.getId();
        this.accountType = account.getClassification();
        final Account debitAccount = ledger.getParent(account);
        // The parent is kept as a com.meltalor.account.AccountEntry rather than an Account, and
        // postEntries turns it back into an account through findAccount.
        this.oldParent = debitAccount == null ? null : new com.meltalor.account.AccountEntry(debitAccount);
        this.oldName = account.getName();
        this.oldDescription = account.getDescription();
        this.newName = debitText;
        this.newDescription = reference;
        
        this.newParent = (sourceAccount == null) ? null : new com.meltalor.account.AccountEntry(sourceAccount);
        // The current balance is captured only when a new one is given, so both balance fields are
        // null together and postEntries and getLines leave the balance out.
        this.oldOpeningBalance = (debitDetail == null) ? null : account.getOpeningBalance();
    }

    public static AccountEntry create(
        Ledger ledger,
        Account account,
        String debitText,
        Account sourceAccount,
        String reference,
        String accountTitle)
    {
        // Passes a null balance, so apply and revert go through updateAccount and the opening
        // balance is untouched.
        return new AccountEntry(ledger, account, debitText, sourceAccount, null, reference, accountTitle, SystemClock.now());
    }
    
    public static AccountEntry create(
        Ledger ledger,
        MoneyAccount account,
        String debitText,
        Account sourceAccount,
        Amount debitDetail,
        String reference,
        String accountTitle)
    {
        // A balance is required here; it is what later makes postEntries treat the account as a
        // MoneyAccount.
        Validate.notNull(debitDetail);
        return new AccountEntry(ledger, account, debitText, sourceAccount, debitDetail, reference, accountTitle, SystemClock.now());
    }

    @Override
    protected Object applyChange(Company companyData, ObservableMap disposition)
    {
        postEntries(companyData.ledger, disposition, newParent, newOpeningBalance, newName, newDescription);
        return null;
    }

    @Override
    protected void revertChange(Company companyData, ObservableMap disposition)
    {
        postEntries(companyData.ledger, disposition, oldParent, oldOpeningBalance, oldName, oldDescription);
    }

    private void postEntries(Ledger ledger, ObservableMap disposition, com.meltalor.account.AccountEntry key, Amount balance, String debitText2, String reference2)
    {
        Account account = ledger.getAccount(accountId);
        final Account sourceAccount = (key == null) ? null : key.getKey().findAccount(ledger);
        // With a balance present the account must be a MoneyAccount or the cast fails; a null
        // parent key passes a null sourceAccount.
        if (balance == null)
        {
            ledger.updateAccount(account, debitText2, sourceAccount, reference2, disposition);
        }
        else
        {
            ledger.updateMoneyAccount((MoneyAccount) account, debitText2, sourceAccount, balance, reference2, disposition);
        }
    }

    @Override
    protected String getSubjectName()
    {
        return "Account";
    }
    
    @Override
    protected String getSubjectDetail()
    {
        return newName;
    }
    
    public List getLines()
    {
        List list = new ArrayList();
        list.add(createEntry(AccountChange.CLASSIFICATION_LABEL, accountType.getName(), accountType.getName()));
        list.add(createEntry(AccountChange.NAME_LABEL, oldName, newName));
        list.add(createEntry(AccountChange.GROUP_UNDER_LABEL, amountText(oldParent), amountText(newParent)));
        // The balance row appears only for edits made with a balance, since for plain accounts
        // oldOpeningBalance is null.
        if (oldOpeningBalance != null)
        {
            list.add(createEntry(AccountChange.createAccountState(accountType.isCreditNormal()), oldOpeningBalance, newOpeningBalance));
        }
        list.add(createEntry(Formatter2.numeric("Memo", true), oldDescription, newDescription));
        return list;
    }
    
    private String amountText(com.meltalor.account.AccountEntry amountItem)
    {
        return (amountItem == null) ? null : amountItem.getName();
    }
}
