/*
 * Keeps invoice transactions in a shared register and advances the document numbering whenever an
 * invoice is added or changed. The constructor registers a DeleteGuard built on this factory with
 * the contact book, and hasTransactionFor reports whether a contact still has invoices. Each
 * lookup scans the register linearly: findByReference walks the amount order from its end, and
 * findTransactions filters by contact, direction and schedule.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.InvoiceTransaction2;





import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger2.Contact2;
import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Creates, updates, removes and finds invoices in the transaction register.
 */
public class TransactionFactory {

    private final TransactionRegister transactions;

    private final DocumentNumbers numbering;

    public TransactionFactory(DocumentNumbers numbering, TransactionRegister transactions, ContactBook contacts) {
        this.numbering = numbering;
        this.transactions = transactions;
        contacts.addResolver(new DeleteGuard(this));
    }

    /**
     * Matches the contact by identity, so another Contact2 object with the same details does not
     * count. Only invoice transactions are considered.
     */
    protected boolean hasTransactionFor(Contact2 cid) {
        List items = transactions.getItems();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof InvoiceTransaction2 && ((InvoiceTransaction2)item).getContact() == cid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The invoice is added before the numbering advances, so if add throws, the numbering is left
     * unchanged.
     */
    public InvoiceTransaction2 createTransaction(int id, List items, CalendarDate tdate, String description, String reference, Contact2 party, MoneyAccount mainAccount, MoneyAccount branchAccount, VatTreatment eu, MoneyAccount vat, Schedule paymentTerms, Job job, ObservableMap oldBal) {
        InvoiceTransaction2 invoice = new InvoiceTransaction2(id, items, tdate, description, reference, party, mainAccount, branchAccount, eu, vat, paymentTerms, job);
        transactions.add(invoice, oldBal);
        // directionOf picks which sequence moves on, based on the invoice's tax flag.
        numbering.advance(directionOf(invoice), reference);
        return invoice;
    }

    public void updateTransaction(InvoiceTransaction2 invoice, List items, CalendarDate date, String description, String reference, Contact2 party, MoneyAccount mainAccount, VatTreatment eu, MoneyAccount branchAccount, Schedule paymentTerms, Job job, ObservableMap oldBal) {
        // The new values go into a DeferredInvoicePost that replace receives; they are not set on
        // the invoice here.
        transactions.replace(invoice, new DeferredInvoicePost(this, invoice, items, date, description, reference, party, mainAccount, eu, branchAccount, paymentTerms, job), oldBal);
        numbering.advance(directionOf(invoice), reference);
    }

    public void setPaymentTerms(InvoiceTransaction2 invoice, Schedule paymentTerms) {
        invoice.setSchedule(paymentTerms);
    }

    public void removeTransaction(InvoiceTransaction2 invoice, ObservableMap oldBal, boolean warn) {
        transactions.remove(invoice, oldBal, warn);
    }

    /**
     * Example: an invoice with tax maps to MONEY_OUT, and one without tax maps to MONEY_IN.
     */
    private TransactionType directionOf(InvoiceTransaction2 invoice) {
        return invoice.hasTax() ? TransactionType.MONEY_OUT : TransactionType.MONEY_IN;
    }

    public InvoiceTransaction2 findByReference(String reference) {
        List items = transactions.sortedByAmount();
        // The list returned by sortedByAmount is reversed so that the search starts from its end.
        Collections.reverse(items); //Search from the end of the list
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof InvoiceTransaction2) {
                InvoiceTransaction2 result = (InvoiceTransaction2)item;
                if (result.getContact().getName().compareToIgnoreCase(reference) == 0) {
                    return result;
                }
            }
        }
        return null;
    }

    public List findTransactions(Contact2 party, boolean payment, Schedule paymentTerms) {
        Validate.notNull(party);
        // Both arguments are required. The schedule is compared with equals, so an equal schedule
        // object matches, while the contact is compared by identity.
        Validate.notNull(paymentTerms);
        List items = transactions.getItems();
        List result = new ArrayList();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof InvoiceTransaction2) {
                InvoiceTransaction2 invoice = (InvoiceTransaction2)item;
                // hasTax() != payment keeps invoices with tax when payment is false, and invoices
                // without tax when payment is true.
                if (invoice.getContact() == party && invoice.hasTax() != payment && paymentTerms.equals(invoice.getSchedule())) {
                    result.add(invoice);
                }
            }
        }
        return result;
    }

}
