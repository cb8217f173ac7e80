/*
 * Creates, updates and deletes PaidItem invoices and ExemptItem documents in the
 * TransactionRegister, advancing the document number for each new document's type. Invoice totals
 * are kept in step with the party's balance: creation moves it by the negated total, removal by
 * the total, and an update adds back the old total before the replace and subtracts the new one
 * after. The constructor registers deletion checks with the contact book and the document list,
 * and validators added through addValidator decide whether an invoice counts as in use. Usage
 * queries scan the register by class and compare by identity.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.ContactDeletionCheck;
import com.meltalor.ledger2.InvoiceDeletionCheck;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.Resolver;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.ExemptItem;





import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

/**
 * Handles creation, editing and deletion of invoices (sales and purchases)
 * and delivery documents.
 */

public class TransactionService {

    public TransactionService(final Ledger accounts, TransactionRegister transactions, final ContactBook contactRegistry, DocumentNumbers postingService, NamedItemList documentRegistry) {
        this.ledger = transactions;
        this.postingService = postingService;
        this.summaryService = contactRegistry;
        addContactDeleteRule(contactRegistry);
        addDocumentRule(documentRegistry);
    }

    private void addDocumentRule(NamedItemList rules) {
        rules.addChecker(new InvoiceDeletionCheck(this));
    }

    private void addContactDeleteRule(final ContactBook contactRegistry) {
        contactRegistry.addResolver(new ContactDeletionCheck(this));
    }

    /**
     * Checks ExemptItem entries only, comparing the party by identity.
     */
    public boolean hasInvoicesFor(final Contact2 contact) {
        List entries = ledger.findByClass(ExemptItem.class);
        for (Iterator i = entries.iterator(); i.hasNext();) {
            ExemptItem order = (ExemptItem) i.next();
            if (order.getParty() == contact) {
                return true;
            }
        }
        return false;
    }

    public boolean hasInvoiceUsage(PaymentTerms tax) {
        return hasUsage(tax, PaidItem.class);
    }

    public boolean hasDeliveryUsage(PaymentTerms tax) {
        return hasUsage(tax, ExemptItem.class);
    }
    
    /**
     * Compares payment terms by identity and returns true at the first document of the given class
     * that uses them.
     */
    private boolean hasUsage(PaymentTerms tax, Class clazz) {
        List<Document2> invoices = ledger.findByClass(clazz);
        for (Document2 invoice: invoices) {
            if (tax == invoice.getPaymentTerms()) {
                return true;
            }
        }
        return false;
    }

    private final TransactionRegister ledger;

    final DocumentNumbers postingService;

    private final ContactBook summaryService;

    /**
     * Example: an invoice totalling 120.00 adjusts its contact by -120.00, and deleteInvoice later
     * adds the 120.00 back.
     */
    public PaidItem createInvoice(int id, DocumentData data, ObservableMap observableMap) {
        PaidItem tx = new PaidItem(id, data);
        postingService.advance(documentType(tx), data.label);
        ledger.add(tx, observableMap);
        Contact2 party = data.contact;
        party.adjustBalance(tx.computeTotal().negate());
        summaryService.subscribe(observableMap);
        return tx;
    }
    
    public ExemptItem createDelivery(int id, DocumentData data, ObservableMap observableMap) {
        ExemptItem tx = new ExemptItem(id, data);
        postingService.advance(documentType(tx), data.label);
        ledger.add(tx, observableMap);
        return tx;
    }
    
    /**
     * Draft is tested before credit note, so any supplier-side draft is a PURCHASE_ORDER and any
     * customer-side draft is a QUOTE.
     */
    private static TransactionType documentType(Document2 tx) {
        if (tx.isSupplier()) {
            if (tx.isDraft()) {
                return TransactionType.PURCHASE_ORDER;
            } else if (tx.isCreditNote()) {
                return TransactionType.PURCHASE_CREDIT_NOTE;
            } else {
                return TransactionType.PURCHASE_INVOICE;
            }
        } else if (tx.isDraft()) {
            return TransactionType.QUOTE;
        } else if (tx.isCreditNote()) {
            return TransactionType.SALES_CREDIT_NOTE;
        } else {
            return TransactionType.SALES_INVOICE;
        }
    }
    
    public void updateInvoice(PaidItem veryNewInvoice, DocumentData data, ObservableMap observableMap) {
        // Throws only when the contact differs and usageTracker.isValid reports false for the
        // invoice.
        if (isCustomerChanged(veryNewInvoice, data.contact)) {
            throw new IllegalArgumentException(
                    "Cannot change customer");
        }
        Contact2 party = veryNewInvoice.getParty();
        // Adds back the old total, replaces, then subtracts the new total. The finally block
        // re-reads the party, so the deduction goes to whichever party the invoice has after the
        // replace, and it runs even if the replace throws. Example: an old total of 100.00 and a
        // new one of 150.00 move the balance by +100.00 and then -150.00, a net -50.00.
        party.adjustBalance(veryNewInvoice.computeTotal());
        try {
            updateDocument(veryNewInvoice, data, observableMap);
        } finally {
            veryNewInvoice.getParty().adjustBalance(veryNewInvoice.computeTotal().negate());
        }

        summaryService.subscribe(observableMap);
    }
    
    public void updateDelivery(ExemptItem veryNewInvoice, DocumentData data, ObservableMap observableMap) {
        updateDocument(veryNewInvoice, data, observableMap);
    }

    private void updateDocument(Document2 veryNewInvoice, final DocumentData data,
            ObservableMap observableMap) {
        ledger.replace(veryNewInvoice, new SaveTask(this, veryNewInvoice, data), observableMap);
    }
    
    private boolean isCustomerChanged(PaidItem invoice,
            final Contact2 contact) {
        return contact != invoice.getParty() && !isInUse(invoice);
    }

    public boolean isInUse(PaidItem invoice) {
        return usageTracker.isValid(invoice);
    }
    
    public void deleteInvoice(final PaidItem invoice, ObservableMap observableMap, final boolean clearJobs) {
        // Rejected with IllegalArgumentException when usageTracker.isValid returns false; the
        // total is added back only after removal returns.
        if (!usageTracker.isValid(invoice)) {
            throw new IllegalArgumentException();
        }
        ledger.remove(invoice, observableMap, clearJobs);
        invoice.getParty().adjustBalance(invoice.computeTotal());
        summaryService.subscribe(observableMap);
    }
    
    public void deleteDelivery(final ExemptItem invoice, ObservableMap observableMap, final boolean clearJobs) {
        // Deliveries never touched a balance at creation, so none is restored here.
        ledger.remove(invoice, observableMap, clearJobs);
    }
    
    public List findInvoices(Contact2 contact,
            BalanceFilter filter) {
        List invoices = new ArrayList();
        // Walks the register in date order and keeps PaidItems whose party is this exact contact
        // and whose computed total the filter accepts.
        for (DocumentBase line: (List<DocumentBase>) ledger.sortedByDate()) {
            if (line instanceof PaidItem) {
                PaidItem invoice = (PaidItem) line;
                Amount total = invoice.computeTotal();
                if (invoice.getParty() == contact && filter.accepts(total)) {
                    invoices.add(invoice);
                }
            }
        }
        return invoices;
    }
    
    public void refreshSummary(ObservableMap observableMap) {
        summaryService.subscribe(observableMap);
    }
    
    /**
     * Each supplier invoice whose primary account is the same source object goes through
     * updateInvoice with a copied state that points at target, so the balance adjustments run as
     * they would for a manual edit.
     */
    public void reassignSupplier(MoneyAccount source, MoneyAccount target) {
        List items = ledger.findByClass(PaidItem.class);
        for (Iterator i = items.iterator(); i.hasNext();) {
            final PaidItem invoice = (PaidItem) i.next();
            if (invoice.getParty().getContactType() == ContactType.SUPPLIER &&
                    invoice.getPrimaryAccount() == source) {
                DocumentData data = invoice.copyState();
                data.account = target;
                updateInvoice(invoice, data, new ObservableMap());
            }
        }
    }

    /**
     * Sets the summary on every PaidItem by re-initialising it in place, without the register
     * replace, balance adjustment and summary refresh that updateInvoice uses.
     */
    public void renameAll(String newName) {
        List items = ledger.findByClass(PaidItem.class);
        for (Iterator i = items.iterator(); i.hasNext();) {
            PaidItem item = (PaidItem) i.next();
            DocumentData data = item.copyState();
            data.summary = newName;
            item.initialize(data);
        }
    }
    
    /**
     * Filled through addValidator; TransactionManager adds a PaidItemCheck when it is constructed,
     * and isInUse and isUsed both return the chain's verdict.
     */
    private final ValidatorChain usageTracker = new ValidatorChain();
    
    void addValidator(Resolver filter) {
        usageTracker.addValidator(filter);
    }

    public boolean isUsed(PaidItem item) {
        return usageTracker.isValid(item);
    }

}
