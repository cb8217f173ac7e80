/*
 * Gives the view layer access to the company's accounts. Lookups, listing, default, fallback,
 * summary and names go straight to the account book held in the Document's services. Create,
 * rename, update and delete each build a command carrying the company key and run it through the
 * Document's execute with a serializer, casting the result where one is returned. addRecord and
 * removeRecord change the book directly instead.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.AccountCheck;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.Resolution;
import com.meltalor.ledger.settings.AccountCommand;
import com.meltalor.ledger.settings.AccountUpdateCommand;
import com.meltalor.settings.DepositSerializer;
import com.meltalor.settings.TransferSerializer;
import com.meltalor.util.AccountSummary;

import java.util.List;

public class AccountListService
{
	/**
	 * Source of the company key, the command runner and the services; the only state this class
	 * holds.
	 */
	private final Document context;

	AccountListService(Document context)
	{
		this.context = context;
	}
    
    public Account createAccount(String name, Account type, String balance)
    {
        AccountCommand create = AccountCommand.create(
            name, type, balance, context.companyKey());
        // Whatever execute returns is cast to Account, so a result of any other type throws
        // ClassCastException.
        return (Account)context.execute(create, new DepositSerializer()); 
    }
    
    public Account2 createRecord(String name, Account parent, Money balance,
        String nominalCode)
    {
        AccountCommand create = AccountCommand.create(
            name, parent, balance, nominalCode, context.companyKey());                
        return (Account2)context.execute(create, new DepositSerializer());
    }

    public List list()
    {
        return accounts().list();
    }

    public void renameAccount(Account old, String newName, Account type,
        String balance)
    {
        // Passes the current account book so the command can find the old account in it; rename
        // and update run with TransferSerializer, where create and delete use DepositSerializer.
        AccountUpdateCommand rename = AccountUpdateCommand.rename(
            accounts(), old, newName, type, balance, context.companyKey());
        context.execute(rename, new TransferSerializer()); 
    }

    public void updateRecord(Account2 old, String name, Account parent,
        Money balance, String nominalCode)
    {
        AccountUpdateCommand update = AccountUpdateCommand.update(
            accounts(), old, name, parent, balance, nominalCode,
            context.companyKey());
        context.execute(update, new TransferSerializer());
    }

    public Account findAccount(AccountType type)
    {
        return accounts().firstOf(type);
    }

    public Account accountAt(int i)
    {
        return accounts().at(i);
    }

    public boolean containsAccount(Account account)
    {
        return accounts().contains(account);
    }

    public Account resolveAccount(Account prevAccount)
    {
        return accounts().resolve(prevAccount);
    }

    public void deleteAccount(Account account)
    {
        AccountCommand delete = AccountCommand.delete(
            accounts(), account, context.companyKey());
        context.execute(delete, new DepositSerializer());
    }

    public Resolution getAccountInfo(Account account)
    {
        return accounts().resolutionOf(account);
    }

    public Account2 getDefault()
    {
        return accounts().defaultAccount();
    }

    public AccountSummary getSummary()
    {
        return accounts().summary();
    }

    /**
     * Looked up from the services on every call rather than stored, so each method sees the book
     * the services hold at that moment.
     */
    private AccountBook accounts()
    {
        return context.services().accountBook;
    }

    public Account2 getFallback()
    {
        return accounts().fallback();
    }

    public void removeRecord(AccountCheck history)
    {
        // Unlike the command-based methods, this changes the book without going through
        // context.execute.
        accounts().remove(history);
    }

    public void addRecord(AccountCheck history)
    {
        accounts().add(history);
    }

    public List listNames()
    {
        return accounts().names();
    }

    public Account lookupByName(String name, Account filter)
    {
        return accounts().lookupByName(name, filter);
    }
}
