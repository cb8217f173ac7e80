/*
 * Runs contact-transaction changes for one company. Create, update and delete each build a command
 * that carries the company key and pass it to the Document's execute with a matching handler.
 * Create returns the resulting InvoiceTransaction2, cast from whatever execute returns. Lookup
 * reads the contact book from the Document's services without any command.
 */
package com.meltalor.transaction.view;

import a.a.a.b;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger.settings.ContactCommand;
import com.meltalor.ledger.settings.ContactHandler;
import com.meltalor.ledger.settings.UpdateContactCommand;
import com.meltalor.ledger.settings.UpdateContactHandler;
import com.meltalor.util.Clock;

import java.util.List;

public class ContactCommands
{
    /**
     * Read once at construction and kept, so a later change to the Document's company key is not
     * seen by these commands.
     */
    private final String companyKey;
    private final Document context;

    public ContactCommands(Document context)
    {
        this.context = context;
        companyKey = context.companyKey();
    }
    
    public InvoiceTransaction2 createContact(List lines, b date, String memo,
        String reference, Contact2 contact, String paymentTerms, 
        Account2 account, Account2 dateAccount, VatTreatment customerTaxNo,
        Account2 uplift, PaymentSchedule schedule, Job jobNo)
    {
        ContactCommand command = ContactCommand.create(lines, date, memo,
            reference, contact, paymentTerms, account, dateAccount,
            customerTaxNo, uplift, schedule, jobNo, companyKey);
        // The result of execute is cast, so a result of any other type throws ClassCastException.
        return (InvoiceTransaction2)context.execute(command, new ContactHandler());
    }
    
    public void updateContact(InvoiceTransaction2 creditNote, List lines, b date,
        String memo, String reference, Contact2 payment2, Account2 price,
        VatTreatment taxCalculation, Account2 contactAddress,
        PaymentSchedule schedule, Job job)
    {
        // Only the update command is stamped with Clock.now(); companyKey sits between price and
        // taxCalculation, so the constructor's argument order differs from this method's.
        UpdateContactCommand command = new UpdateContactCommand(
            creditNote, lines, date, memo, reference, payment2, price,
            companyKey, taxCalculation, contactAddress, schedule, job,
            Clock.now());
        context.execute(command, new UpdateContactHandler());
    }
    
    public void deleteContact(InvoiceTransaction2 contact)
    {
        ContactCommand command = ContactCommand.delete(contact, companyKey);
        context.execute(command, new ContactHandler());
    }
    
    public InvoiceTransaction2 findContact(String contactId)
    {
        // Looks the id up through the contact book's byName.
        return context.services().contactBook.byName(contactId);
    }
}
