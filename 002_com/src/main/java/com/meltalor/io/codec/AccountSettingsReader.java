/*
 * Reads the mapping from AccountRole to account from a section whose layout depends on the
 * version. Account references are read in stream order and each is resolved against the account
 * book; the results are collected into the map handed to AccountMapping2. Older versions lack some
 * fields, so helper methods either read a reference or supply a fallback: a payable account found
 * or created by name, a null VAT account, or the invoice income default for supplier balances. The
 * tax liability account never comes from the stream; it is fixed at construction.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.AccountMapping2;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountRef;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.util.io.PageLoader;
import com.meltalor.util.io.SectionReader;

import java.io.IOException;
import java.util.HashMap;

public class AccountSettingsReader implements PageLoader
{
    private AccountBook accountFactory;
    private final Account2 taxLiability;

    public AccountSettingsReader(AccountBook accountFactory, 
        Account2 taxLiability)
    {
        this.accountFactory = accountFactory;
        this.taxLiability = taxLiability;
    }
    
    public AccountMapping2 read(SectionReader reader, int version) 
        throws IOException 
    {
        AccountRef receivable = (AccountRef)reader.readObject(new AccountRefCodec());        
        
        Account2 payable = readPayableAccount(reader, version);
        
        // Version 113 carries one extra string between the payable and paid-into references. It
        // must be consumed here, or every later reference would be read from the wrong position.
        if(version == 113) 
        {
            reader.readString(); // only present in this version, discarded
        }

        AccountRef paidInto = (AccountRef)reader.readObject(new AccountRefCodec());
        
        AccountRef incomeAccount = (AccountRef)reader.readObject(new AccountRefCodec());
        
        AccountRef equityAccount = (AccountRef)reader.readObject(new AccountRefCodec());

        Account2 receivableAccount = (Account2)receivable.resolve(accountFactory);
        Account2 paidIntoAccount = (Account2)paidInto.resolve(accountFactory);
        Account2 incomeDefault = (Account2)incomeAccount.resolve(accountFactory);
        Account2 equityDefault = (Account2)equityAccount.resolve(accountFactory);
        
        Account2 paidFrom = readAccount(reader); 
        
        AccountRef bankInterestRef = (AccountRef)reader.readObject(new AccountRefCodec());
        Account2 bankInterest = (Account2)bankInterestRef.resolve(accountFactory);
        
        AccountRef bankFeesRef = (AccountRef)reader.readObject(new AccountRefCodec());        
        Account2 bankFees = (Account2)bankFeesRef.resolve(accountFactory);

        // Worked case: at version 131 the payable reference is read from the stream. No VAT
        // reference is stored, so vat is null, and the supplier-balance account falls back to the
        // income default.
        AccountRef vatRef = readOptionalAccount(reader, version);
        Account2 vat = vatRef == null ? null : (Account2)vatRef.resolve(accountFactory);

        Account2 suppliesAccount = readAccountOrDefault(reader, version, incomeDefault);
        
        HashMap<AccountRole, Account2> accounts = new HashMap<AccountRole, Account2>();
        accounts.put(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES, receivableAccount);
        accounts.put(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES, payable);
        accounts.put(AccountRole.DEFAULT_PAID_INTO_ACCOUNT, paidIntoAccount);
        accounts.put(AccountRole.DEFAULT_INCOME_FOR_INVOICES, incomeDefault);
        accounts.put(AccountRole.RETAINED_EARNINGS_ACCOUNT, equityDefault);
        accounts.put(AccountRole.DEFAULT_PAID_FROM_ACCOUNT, paidFrom);
        accounts.put(AccountRole.DEFAULT_BANK_INTEREST, bankInterest);
        accounts.put(AccountRole.DEFAULT_BANK_FEES, bankFees);
        accounts.put(AccountRole.TAX_LIABILITY, taxLiability);        
        // For versions below 153, vat is null, so this role maps to a null value in the map.
        accounts.put(AccountRole.VAT_FLAT_RATE_INCOME, vat);
        accounts.put(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, suppliesAccount);
        return new AccountMapping2(accountFactory, accounts);
    }
    
    /**
     * Versions below 170 store no supplier-balance account, so the account passed as the default
     * stands in and nothing is consumed. From 170 on, the reference is read and resolved.
     */
    private Account2 readAccountOrDefault(SectionReader reader, int version, Account2 defaultAccount)
    {
        if(version < 170)
        {
            return defaultAccount;
        }
        AccountRef ref = (AccountRef)reader.readObject(new AccountRefCodec());
        return (Account2)ref.resolve(accountFactory);
    }

    private AccountRef readOptionalAccount(SectionReader reader, int version)
    {
        if(version < 153)
        {
            return null;
        }
        return (AccountRef)reader.readObject(new AccountRefCodec());
    }

    private Account2 readPayableAccount(SectionReader reader, int version)
    {
        // older versions do not store it: look it up by name or create it
        if(version < 131)
        {
            String name = "Accounts Payable";
            Account2 account = accountFactory.findByName(name);
            if(account != null) 
            {
                return account;
            }

            // When no account has that name, a new one is created under the first liability
            // account, with the next free id, Money.DEFAULT and an empty last argument.
            Account groupAccount = accountFactory.firstOfType(AccountType.LIABILITY);
            return accountFactory.createAccount(
                accountFactory.nextAccountId(),
                name,
                groupAccount,
                Money.DEFAULT,
                "");
        }

        AccountRef payableRef = (AccountRef)reader.readObject(new AccountRefCodec());
        return (Account2)payableRef.resolve(accountFactory);
    }
    
    private Account2 readAccount(SectionReader reader)
    {
        AccountRef account = (AccountRef)reader.readObject(new AccountRefCodec());
        return (Account2)account.resolve(accountFactory);
    }
    
    /**
     * Each listed version follows the branches in read: 113 has the extra string, versions below
     * 131 use the payable fallback, below 153 the null VAT account, and below 170 the supplies
     * default. Version 121 takes the same branches as 113 apart from the string.
     */
    public int[] getSupportedVersions()
    {
        return new int[]
        {
            170,
            153,
            131,
            121, 
            113
        };
    }    
}
