/*
 * Imports one Invoice Payment, Advance Payment or Credit Allocation row as a TransactionDocument.
 * importInvoiceOrPayment reads the date, ID and per-line invoice amounts, settles the contact,
 * checks that every line belongs to that contact and that the amounts net correctly, and picks the
 * receivable or payable control account from the company's mappings. Payments and advances then
 * build a payment document, with tax data only for advances, while credit allocations read the
 * credit note to draw on. In both paths a stored record with the row's ID is edited, otherwise a
 * new one is created.
 */
package com.meltalor.importexport;

import com.meltalor.importer.ImportException;
import com.meltalor.importer.ValueParser;
import app.calendar.CalendarDate;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.journal.EditPaymentEntry;
import com.meltalor.journal.RecordedTransaction;
import com.meltalor.journal.CreditAllocationTransaction;
import com.meltalor.journal.InvoicePayment;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceImporter extends ImportHelper
{
    public static TransactionDocument importInvoiceOrPayment(String[] cells, String[] columns, Company context)
            throws ImportException
    {
        CalendarDate date = (CalendarDate)parseValue(columns, cells, "Date", true, ValueParser.DATE);
        // Type texts are compared ignoring case. "Credit Allocation" is neither allocate nor advance, so
        // it takes the credit note path below.
        boolean allocate = cells[0].equalsIgnoreCase("Invoice Payment"); 
        boolean advance = cells[0].equalsIgnoreCase("Advance Payment");
        String itemId = (String)parseValue(columns, cells, "ID", true, ValueParser.TEXT);
        String memo = findValue(columns, cells, "Memo");

        // The third argument is false only for advance payment rows.
        int lines = parseLineCount(cells, columns, !advance);

        Map<DefaultAccount,?> roles = context.accountMappings.getMappings();
        List<ItemAmount> allocations = new ArrayList<ItemAmount>();
        for (int n = 0; n < lines; ++n)
        {
            // Line columns are named by this label plus a suffix, such as the label followed by "
            // Invoice" or " Amount".
            String prefix = lineLabel(n);
            String invoice = "Invoice";
            String invoiceId = (String)parseValue(columns, cells, prefix + " " + invoice, true, ValueParser.TEXT);
            PaidItem originalInvoice = (PaidItem)findItemByName(context, invoiceId, PaidItem.class);
            if (originalInvoice == null)
            {
                // the invoice must already exist
                invalidValue(prefix + " " + invoice, invoiceId);
            }
            BigDecimal amount = (BigDecimal)parseValue(columns, cells, prefix + " Amount", true, ValueParser.DECIMAL);
            // amounts are read as credit-normal
            Amount money = new Amount(amount, true);
            ItemAmount itemAmount = new ItemAmount(originalInvoice, money);
            allocations.add(itemAmount);
        }

        // The fourth argument is true when the row has no lines; when no contact comes back, the
        // first line's invoice supplies it, which needs at least one line.
        Contact2 contact = findContact(columns, cells, context, allocations.isEmpty());
        if (contact == null)
        {
            ItemAmount firstAllocation = allocations.get(0);
            contact = firstAllocation.invoice.getParty();
        }
        // The contact type picks the control account: a customer maps to accounts receivable,
        // anyone else to accounts payable.
        boolean customer = (contact.getContactType() == ContactType.CUSTOMER);
        // Invoices are compared with the contact by identity, so one line whose invoice belongs to
        // another party rejects the whole row.
        checkAllSameContact(allocations, contact);
        MoneyAccount controlAccount = (MoneyAccount)roles.get
                (customer ? DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES
                          : DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES);
        validateNetAmounts(allocate, advance, allocations, contact);
        Job job = findJob(context, columns, cells);
        if (allocate || advance)
        {
            // The Account column names the second account for payments and advances; credit
            // allocations never read it.
            MoneyAccount account = findAccount(cells, columns, "Account", context);
            TaxCalculation taxCalc = readAdvancePayment(cells, columns, advance, contact);
            // A Bill already stored under the row's ID is edited with the current time as its
            // timestamp; otherwise a new payment is created.
            Bill entry = (Bill)findItemByName(context, itemId, Bill.class);
            if (entry == null)
            {
                return InvoicePayment.create(contact, itemId, date, memo, job, controlAccount, account,
                                         allocations, taxCalc, "");
            }
            else
            {
                return new RecordedTransaction(entry, contact, itemId, date, memo, job, controlAccount, account, allocations, taxCalc, "", SystemClock.now());
            }
        }
        else
        {
            PaidItem creditNote = readCreditNote(cells, columns, context);
            // The credit note must not appear among the lines and must belong to the same contact
            // as the invoices.
            checkNotSelfAllocated(creditNote, allocations);
            checkSameContact(creditNote, contact);
            // As with payments, a CreditNoteLine stored under the row's ID is edited rather than a
            // new allocation created.
            CreditNoteLine entry = (CreditNoteLine)findItemByName(context, itemId, CreditNoteLine.class);
            if (entry == null)
            {
                return CreditAllocationTransaction.create(contact, itemId, date, memo, job, controlAccount,
                                         allocations, creditNote, "");
            }
            else
            {
                return new EditPaymentEntry(entry, contact, itemId, date, memo,
                                        job, controlAccount, allocations, creditNote, "",
                                        SystemClock.now());
            }
        }
    }

    private static TaxCalculation readAdvancePayment(String[] cells, String[] columns, boolean advance, Contact2 contact)
            throws ImportException
    {
        if (!advance)
        {
            return null;
        }
        final String amount = "Advance Payment Amount";
        BigDecimal money = (BigDecimal)parseValue(columns, cells, amount, true, ValueParser.DECIMAL);
        // A zero advance is rejected here because validateNetAmounts returns early for advances.
        if (money.signum() == 0)
        {
            throw new ImportException("Amounts cannot net to zero");
        }
        // For suppliers the amount is built with true as its second argument, the same setting
        // used for line amounts; for customers with false.
        boolean supplier = (contact.getContactType() == ContactType.SUPPLIER);
        final String isFlatRate = "Advance Payment VAT Is Flat Rate";
        boolean flatRateVat = parseBoolean(cells, columns, isFlatRate);
        final String vatRate = "Advance Payment VAT Rate";
        TaxRate taxRate =
                (TaxRate)parseValue(columns, cells, vatRate, false, ValueParser.VAT_RATE);
        // The VAT rate column is optional; when parseValue gives null the zero rate is used.
        if (taxRate == null)
        {
            taxRate = TaxRate.zero();
        }
        return new TaxCalculation(taxRate, new Amount(money, supplier), flatRateVat);
    }

    private static void checkSameContact(PaidItem creditNote, Contact2 contact)
            throws ImportException
    {
        // Reference comparison: the credit note's party must be the very contact object of this
        // row.
        if (creditNote.getParty() != contact)
        {
            throw new ImportException("Cannot apply credit from one customer or " +
                                       "supplier to invoice from another.");
        }
    }

    private static void checkNotSelfAllocated(PaidItem creditNote, List allocations)
            throws ImportException
    {
        for (Iterator n = allocations.iterator(); n.hasNext();)
        {
            ItemAmount allocation = (ItemAmount)n.next();
            if (allocation.invoice == creditNote)
            {
                throw new ImportException("Credit cannot be allocated to itself");
            }
        }
    }

    private static PaidItem readCreditNote(String[] cells, String[] columns,
                                                                  Company context) throws ImportException
    {
        final String creditId = "Credit ID";
        String creditNoteID = (String)parseValue(columns, cells, creditId, true, ValueParser.TEXT);
        PaidItem creditNote = (PaidItem)findItemByName(context, creditNoteID, PaidItem.class);
        if (creditNote == null)
        {
            invalidValue(creditId, creditNoteID);
        }
        return creditNote;
    }

    private static void validateNetAmounts(boolean allocate, boolean advance, List allocations, Contact2 contact)
            throws ImportException
    {
        if (advance)
        {
            return;
        }
        // Example for a credit allocation: a customer whose lines net to 70 passes and one netting
        // to -20 fails, while for a supplier the reverse holds; invoice payments only need a
        // non-zero net.
        Amount net = AllocatedPayment.totalOf(allocations);
        if (net.isZero())
        {
            throw new ImportException("Amounts cannot net to zero");
        }
        if (!allocate)
        {
            if (contact.getContactType() == ContactType.CUSTOMER)
            {
                if (!net.isNonNegative())
                {
                    throw new ImportException("Amounts must net to a credit (positive) amount");
                }
            }
            else
            {
                if (net.isNonNegative())
                {
                    throw new ImportException("Amounts must net to a debit (negative) amount");
                }
            }
        }
    }

    private static void checkAllSameContact(List allocations, Contact2 contact) throws ImportException
    {
        for (Iterator n = allocations.iterator(); n.hasNext();)
        {
            ItemAmount allocation = (ItemAmount)n.next();
            if (allocation.invoice.getParty() != contact)
            {
                throw new ImportException("All invoices must have same customer or supplier");
            }
        }
    }
}
