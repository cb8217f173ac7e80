/*
 * Runs transaction and bill changes for one company. Create and remove build TransactionCommand or
 * BillCommand objects and run them through the Document's execute with TransactionHandler or
 * BillHandler. Updates build ModifyTransactionAction or EditTemplate, stamp them with Clock.now()
 * and run them with the matching edit handler. canEdit, getAccount and getIndex query the ledger
 * service directly.
 */
package com.meltalor.transaction.view;

import a.a.a.b;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerService;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.settings.BillCommand;
import com.meltalor.ledger.settings.BillEditHandler;
import com.meltalor.ledger.settings.BillHandler;
import com.meltalor.settings.EditTemplate;
import com.meltalor.settings.ModifyTransactionAction;
import com.meltalor.ledger.settings.TransactionCommand;
import com.meltalor.ledger.settings.TransactionEditHandler;
import com.meltalor.ledger.settings.TransactionHandler;
import com.meltalor.util.Clock;

import java.util.List;

public class TransactionCommands
{
    /**
     * Taken from the Document's services once at construction, so every query method reads from
     * this same instance even if the services later hold another one.
     */
    private final LedgerService store;
    /**
     * Read once at construction and passed to every command built here.
     */
    private final String companyKey;
    private final Document context;

    public TransactionCommands(Document context)
    {
        this.context = context;
        store = context.services().ledgerService;
        companyKey = context.companyKey();
    }

    public TaxLiabilityLine createTransaction(
        Contact2 contact, String contactId, b date, String memo,
        Job job, Account2 account, Account2 secondAccount,
        List lines, TaxCalculation taxCalculation)
    {
        TransactionCommand command = TransactionCommand.create(
            contact, contactId, date, memo, job, account, secondAccount,
            lines, taxCalculation, companyKey);
        // The result of execute is cast, so a result of any other type throws ClassCastException.
        return (TaxLiabilityLine)context.execute(command, new TransactionHandler());
    }
    
    public CreditNoteLine createBill(
        Contact2 contact, String reference, b date, String memo,
        Job job, Account2 lineAccount, List lines, Contact creditNoteAccount)
    {
        BillCommand command = BillCommand.create(contact, reference, date, memo,
            job, lineAccount, lines, creditNoteAccount, companyKey);
        // The result is cast to CreditNoteLine in the same way as createTransaction's result.
        return (CreditNoteLine)context.execute(command, new BillHandler());
    }

    public void removeTransaction(TaxLiabilityLine transaction)
    {
        TransactionCommand command = TransactionCommand.remove(
            transaction, companyKey);
        context.execute(command, new TransactionHandler());
    }
    
    public void updateTransaction(
        TaxLiabilityLine transaction, Contact2 contact, String reference,
        b date, String memo, Job job, Account2 account,
        Account2 secondAccount, List lines, TaxCalculation taxCalculation)
    {
        // Unlike create and remove, the edit is stamped with Clock.now(), and companyKey comes
        // before that timestamp in the argument list.
        ModifyTransactionAction command = new ModifyTransactionAction(transaction,
            contact, reference, date, memo, job, account, secondAccount,
            lines, taxCalculation, companyKey, Clock.now());
        context.execute(command, new TransactionEditHandler());
    }

    public void removeBill(CreditNoteLine creditNote)
    {
        BillCommand command = BillCommand.remove(creditNote, companyKey);
        context.execute(command, new BillHandler());
    }
    
    public void updateBill(CreditNoteLine creditNote, Contact2 contact, String reference,
        b date, String memo, Job job, Account2 account, List lines,
        Contact creditNoteAccount)
    {
        // As with updateTransaction, the edit is stamped with Clock.now() and run with its own
        // edit handler rather than BillHandler.
        EditTemplate command = new EditTemplate(creditNote, contact,
            reference, date, memo, job, account, lines, creditNoteAccount,
            companyKey, Clock.now());
        context.execute(command, new BillEditHandler());
    }

    public boolean canEdit(Contact contact)
    {
        return store.isEditable(contact);
    }

    /**
     * Returns the Money that the ledger service reports for the contact through accountOf.
     */
    public Money getAccount(Contact contact)
    {
        return store.accountOf(contact);
    }

    public int getIndex(Contact contact)
    {
        return store.indexOf(contact);
    }
}
