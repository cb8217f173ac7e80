package com.meltalor.invoicing;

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

    private final DocumentNumbering numbering;

    public TransactionFactory(DocumentNumbering numbering, TransactionRegister transactions, ContactRegistry contacts) {
        this.numbering = numbering;
        this.transactions = transactions;
        // Side effect: each factory adds another delete rule to the contact registry.
        contacts.addDeleteRule(new DeleteGuard(this));
    }

    /**
     * Only invoices count, and the party is matched by identity, not equality.
     */
    protected boolean hasTransactionFor(Contact cid) {
        List items = transactions.getItems();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof Invoice && ((Invoice)item).getParty() == cid) {
                return true;
            }
        }
        return false;
    }

    public Invoice createTransaction(int id, List items, CalendarDate tdate, String description, String reference, Contact party, MoneyAccount mainAccount, MoneyAccount branchAccount, VatTreatment eu, MoneyAccount vat, Schedule paymentTerms, Job job, ObservableMap oldBal) {
        Invoice invoice = new Invoice(id, items, tdate, description, reference, party, mainAccount, branchAccount, eu, vat, paymentTerms, job);
        transactions.add(invoice, oldBal);
        // Credit invoices use the MONEY_OUT sequence and all others use MONEY_IN. The sequence is
        // given the reference just used.
        numbering.advanceIfCurrent(directionOf(invoice), reference);
        return invoice;
    }

    public void updateTransaction(Invoice invoice, List items, CalendarDate date, String description, String reference, Contact party, MoneyAccount mainAccount, VatTreatment eu, MoneyAccount branchAccount, Schedule paymentTerms, Job job, ObservableMap oldBal) {
        // The parameter order differs from createTransaction: here eu comes before branchAccount.
        transactions.replace(invoice, new DeferredInvoicePost(this, invoice, items, date, description, reference, party, mainAccount, eu, branchAccount, paymentTerms, job), oldBal);
        numbering.advanceIfCurrent(directionOf(invoice), reference);
    }

    public void setPaymentTerms(Invoice invoice, Schedule paymentTerms) {
        invoice.setPaymentTerms(paymentTerms);
    }

    public void removeTransaction(Invoice invoice, ObservableMap oldBal, boolean warn) {
        transactions.remove(invoice, oldBal, warn);
    }

    private TransactionType directionOf(Invoice invoice) {
        return invoice.isCredit() ? TransactionType.MONEY_OUT : TransactionType.MONEY_IN;
    }

    public Invoice findByReference(String reference) {
        // The match is on the party's display name, ignoring case, not on the invoice reference.
        // The list is searched in reversed sortedByAmount order, and the first match wins; null is
        // returned if none matches.
        List items = transactions.sortedByAmount();
        Collections.reverse(items); //Search from the end of the list
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof Invoice) {
                Invoice result = (Invoice)item;
                if (result.getParty().getDisplayName().compareToIgnoreCase(reference) == 0) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Party and terms are required. Party is matched by identity and terms by equals. payment=true
     * selects invoices where isCredit() is false; payment=false selects credit invoices.
     */
    public List findTransactions(Contact party, boolean payment, Schedule paymentTerms) {
        Validate.notNull(party);
        Validate.notNull(paymentTerms);
        List items = transactions.getItems();
        List result = new ArrayList();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            DocumentBase item = (DocumentBase)i.next();
            if (item instanceof Invoice) {
                Invoice invoice = (Invoice)item;
                if (invoice.getParty() == party && invoice.isCredit() != payment && paymentTerms.equals(invoice.getPaymentTerms())) {
                    result.add(invoice);
                }
            }
        }
        return result;
    }

}
