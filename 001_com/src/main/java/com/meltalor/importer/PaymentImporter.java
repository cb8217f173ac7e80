/*
 * Turns one imported row into a payment transaction, which either pays invoices from a money
 * account or allocates an existing credit to invoices. Each numbered line gives an invoice and an
 * amount. All lines must belong to one contact, and that contact's type picks the receivable or
 * payable control account. The net of the amounts is checked before anything is built. If the
 * row's ID already names a stored bill or credit note, an edit of that record is returned;
 * otherwise a new transaction is created.
 */
package com.meltalor.importer;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.invoicing.TreatmentAmount;
import com.meltalor.journal.CreditAllocationTransaction;
import com.meltalor.journal.EditPaymentEntry;
import com.meltalor.journal.InvoicePayment;
import com.meltalor.journal.RecordedTransaction;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a payment from a CSV file.
 */
public class PaymentImporter extends ImportHelper {
    public static TransactionDocument importPayment(String[] row, String header[], Company company)
            throws ImportException {
        CalendarDate date = (CalendarDate) parseValue(header, row, "Date", true, ValueParser.DATE);
        String id = (String) parseValue(header, row, "ID", true, ValueParser.TEXT);
        String reference = findValue(header, row, "Memo");
        // The contact is taken from the first line further down, so this count must be at least
        // one.
        int lines = parseLineCount(row, header);
        // This is an exact, case-sensitive match; any other first cell is handled as a credit
        // allocation.
        boolean afterInvoice = row[0].equals("Invoice Payment");
        // The map is keyed by DefaultAccount values, and the control account is taken from it
        // below.
        Map accounts = company.defaultAccounts.asMap();
        List lineItems = new ArrayList();
        for (int i = 0; i < lines; i++) {
            String label = lineLabel(i);
            String columnId = label + " Invoice";
            // Each line reads two columns built from its label: "<label> Invoice" and "<label>
            // Amount".
            String invoiceId = (String) parseValue(header, row, columnId, true, ValueParser.TEXT);
            PaidItem invoice = (PaidItem) findItemByName(company, invoiceId, PaidItem.class);
            // An unknown invoice name goes to invalidValue with the column name and the text that
            // was given.
            if (invoice == null)
                invalidValue(columnId, invoiceId);
            columnId = label + " Amount";
            BigDecimal amount = (BigDecimal) parseValue(header, row, columnId, true, ValueParser.DECIMAL);
            Amount am = new Amount(amount, true);
            lineItems.add(new TreatmentAmount(invoice, am));
        }

        // The first line decides the contact, and so decides whether the payment is for a customer
        // or a supplier.
        Contact contact = ((TreatmentAmount) lineItems.get(0)).treatment.getContact();
        boolean customer = contact.getType() == ContactType.CUSTOMER;
        // Contacts are compared by reference, so every invoice must point to the very same Contact
        // object.
        checkSameCustomer(lineItems, contact);
        // Customers use the receivable control account and suppliers use the payable one.
        DefaultAccount accountType = customer ? DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES
                : DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES;
        MoneyAccount controlAccount = (MoneyAccount) accounts.get(accountType);
        checkNetAmount(afterInvoice, lineItems, contact);
        Job job = findJob(company, header, row);
        if (afterInvoice) {
            // Only invoice payments read an "Account" column, because a credit allocation draws
            // its funds from the credit itself.
            MoneyAccount account = findAccount(row, header, "Account", company);
            // If the ID names an existing bill, a RecordedTransaction edits it with the current
            // time; otherwise InvoicePayment creates a new payment.
            Bill invoice = (Bill) findItemByName(company, id, Bill.class);
            if (invoice == null)
                return InvoicePayment.create(contact, id, date, reference, job, controlAccount, account, lineItems,
                        "");
            else
                return new RecordedTransaction(invoice, contact, id, date, reference, job, controlAccount, account,
                        lineItems, "", SystemClock.now());
        } else {
            // For a credit allocation the credit must exist, must not also appear as a line, and
            // must belong to the lines' contact.
            PaidItem credit = findCredit(row, header, company);
            checkNotSelf(credit, lineItems);
            checkSameParty(credit, contact);
            // If the ID names an existing credit note, an EditPaymentEntry edits it; otherwise a
            // new credit allocation is created.
            CreditNoteTransaction existing = (CreditNoteTransaction) findItemByName(company, id,
                    CreditNoteTransaction.class);
            if (existing == null)
                return CreditAllocationTransaction.create(contact, id, date, reference, job, controlAccount,
                        lineItems, credit, "");
            else
                return new EditPaymentEntry(existing, contact, id, date, reference, job, controlAccount, lineItems,
                        credit, "", SystemClock.now());
        }
    }

    private static void checkSameParty(PaidItem credit, Contact contact) throws ImportException {
        // Contacts are compared by reference, as in checkSameCustomer.
        if (credit.getContact() != contact)
            throw new ImportException("Cannot apply credit from one customer or supplier to invoice from another.");
    }

    private static void checkNotSelf(PaidItem credit, List lines) throws ImportException {
        for (Iterator it = lines.iterator(); it.hasNext();) {
            TreatmentAmount line = (TreatmentAmount) it.next();
            // Example: credit "CN1" that is also listed as a line invoice would be allocated to
            // itself, so the row is rejected.
            if (line.treatment == credit)
                throw new ImportException("Credit cannot be allocated to itself");
        }
    }

    private static PaidItem findCredit(String[] row, String[] header, Company company) throws ImportException {
        String columnId = "Credit ID";
        String id = (String) parseValue(header, row, columnId, true, ValueParser.TEXT);
        PaidItem credit = (PaidItem) findItemByName(company, id, PaidItem.class);
        if (credit == null)
            invalidValue(columnId, id);
        return credit;
    }

    /**
     * Worked example: a customer credit allocation with lines +100 and -30 nets to 70 and passes,
     * lines +50 and -50 net to zero and are always rejected, and a supplier allocation must net
     * below zero, such as -70. Invoice payments only get the zero check.
     */
    private static void checkNetAmount(boolean afterInvoice, List lines, Contact contact) throws ImportException {
        Amount net = AllocatedPayment.totalOf(lines);
        if (net.isZero())
            throw new ImportException("Amounts cannot net to zero");
        if (!afterInvoice) {
            if (contact.getType() == ContactType.CUSTOMER) {
                if (!net.isNonNegative())
                    throw new ImportException("Amounts must net to a credit (positive) amount");
            } else {
                if (net.isNonNegative())
                    throw new ImportException("Amounts must net to a debit (negative) amount");
            }
        }
    }

    /**
     * Each line's invoice contact must be the same object as the first line's contact.
     */
    private static void checkSameCustomer(List lines, Contact contact) throws ImportException {
        for (Iterator it = lines.iterator(); it.hasNext();) {
            TreatmentAmount line = (TreatmentAmount) it.next();
            Contact contact2 = line.treatment.getContact();
            if (contact2 != contact)
                throw new ImportException("All invoices must have same customer or supplier");
        }
    }
}
