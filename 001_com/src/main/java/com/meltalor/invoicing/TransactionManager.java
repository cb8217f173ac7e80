/*
 * Posts, updates and deletes payment-type transactions: Bills for money in or out, and
 * CreditNoteLines that allocate credit. Posting applies each allocation to its PaidItem, adjusts
 * the contact balance, adds the transaction to the TransactionRegister, advances the document
 * number for its type and refreshes the contact summary. Updates replace the register entry
 * through a guarded deferred task, and deletion reverses the allocations first. Usage queries walk
 * every register entry with a visitor to count or total the allocations that point at an invoice.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.ReferenceCollector;
import com.meltalor.ledger2.CountingSink;
import com.meltalor.ledger2.DeferredInvoicePost;
import com.meltalor.ledger2.AmountVisitor;
import com.meltalor.ledger2.CreditNoteLine;





import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import java.util.Iterator;
import java.util.List;

import app.calendar.CalendarDate;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.ObservableMap;

/** Methods for handling payments, receipts and credit allocations.
 *
 */

public class TransactionManager {
    
    public TransactionManager(TransactionRegister transactions, TransactionService transactionService,
            DocumentNumbers postingService) {
        this.postingService = postingService;
        this.ledger = transactions;
        this.transactionService = transactionService;
        // Registers a PaidItemCheck in transactionService's validator chain, which
        // TransactionService consults in isInUse, isUsed and deleteInvoice.
        transactionService.addValidator(new PaidItemCheck(this));
    }
    
    private final TransactionRegister ledger;
    
    private final DocumentNumbers postingService;
    
    private final TransactionService transactionService;
    
    public Bill createPayment(int id, Contact2 contact, String description, CalendarDate date,
            String reference, Job job, MoneyAccount bankAccount, MoneyAccount billAccount, List allocations,
            TaxCalculation taxCode, ObservableMap observableMap) {
        Bill bill = new Bill(contact, id, description, date, reference, job, bankAccount, billAccount, allocations, taxCode);
        postTransaction(bill, observableMap);
        return bill;
    }
    
    private void postTransaction(AllocatedPayment bill, ObservableMap observableMap) {
        applyEdit(bill, false);
        ledger.add(bill, observableMap);
        postToLedger(bill, observableMap);
    }
    
    private void postToLedger(AllocatedPayment bill, ObservableMap observableMap) {
        // The number sequence is chosen per transaction kind by ledgerTypeOf and advanced with the
        // transaction's description.
        postingService.advance(ledgerTypeOf(bill), bill.getDescription());
        transactionService.refreshSummary(observableMap);
    }
    
    /**
     * A Bill maps to MONEY_IN when isValidFor returns true and to MONEY_OUT otherwise; every other
     * AllocatedPayment, such as a CreditNoteLine, maps to ALLOC_CREDIT.
     */
    private TransactionType ledgerTypeOf(AllocatedPayment bill) {
        if (bill instanceof Bill) {
            boolean isReceipt = ((Bill) bill).isValidFor();
            return isReceipt ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT;
        } else {
            return TransactionType.ALLOC_CREDIT;
        }
    }

    public CreditNoteLine createCredit(int id, Contact2 contact, String description, CalendarDate date,
            String reference, Job job, MoneyAccount bankAccount, List allocations, PaidItem drawdown, ObservableMap observableMap) {
        CreditNoteLine bill = new CreditNoteLine(contact, id, description, date, reference, job, bankAccount, allocations, drawdown);
        postTransaction(bill, observableMap);
        return bill;
    }

    public void updatePayment(Bill bill, Contact2 contact, String description, CalendarDate date, String reference,
            Job job, MoneyAccount bankAccount, MoneyAccount billAccount, List allocations, TaxCalculation taxCode, ObservableMap observableMap) {
        DeferredEntryPost task = new DeferredEntryPost(this, bill, contact, description, date, reference, job, bankAccount, billAccount, allocations, taxCode);
        applyChange(bill, observableMap, task);
    }

    public void updateCredit(CreditNoteLine bill, Contact2 contact, String description, CalendarDate date,
            String reference, Job job, MoneyAccount bankAccount, List allocations, PaidItem drawdown, ObservableMap observableMap) {
        DeferredInvoicePost task = new DeferredInvoicePost(this, bill, contact, description, date, reference, job, bankAccount, allocations, drawdown);
        applyChange(bill, observableMap, task);
    }

    /**
     * Each update advances the number sequence for the transaction's type, as a new posting does;
     * the replacement runs inside a GuardedRunnable that wraps the deferred task.
     */
    private void applyChange(AllocatedPayment bill, ObservableMap observableMap, Runnable task) {
        ledger.replace(bill, new GuardedRunnable(this, bill, task), observableMap);
        postToLedger(bill, observableMap);
        transactionService.refreshSummary(observableMap);
    }

    /**
     * With reverse set, every allocation and the credit total are negated, so applying the same
     * transaction forwards and then in reverse cancels out. Example: one allocation of 50.00 on an
     * invoice with a credit total of 50.00 adds 50.00 to the invoice's payments and adjusts the
     * contact by 50.00; the reverse call applies -50.00 to both.
     */
    void applyEdit(AllocatedPayment bill, boolean reverse) {
        for (Iterator i = bill.getAllocations().iterator(); i.hasNext();) {
            ItemAmount assignment = (ItemAmount) i.next();
            PaidItem recip = assignment.invoice;
            recip.addPayment(reverse ? assignment.amount.negate() : assignment.amount);
        }
        Amount total = bill.getCreditTotal();
        Contact2 contact = bill.getContact();
        contact.adjustBalance(reverse ? total.negate() : total);
    }

    /**
     * Reverses the allocations before removal and leaves the number sequence unchanged.
     */
    public void updateRecord(AllocatedPayment tx, ObservableMap observableMap, boolean clearJobs) {
        applyEdit(tx, true);
        ledger.remove(tx, observableMap, clearJobs);
        transactionService.refreshSummary(observableMap);
    }

    public int countUsages(final PaidItem drawdown) {
        // A one-element array lets the CountingSink visitor increment a value shared with this
        // method; balanceOf uses the same pattern, starting from Amount.ZERO.
        final int [] count = { 0 };
        AmountVisitor counter = new CountingSink(this, count);
        forEachUsage(drawdown, counter);
        return count[0];
    }
    
    public boolean isInUse(final PaidItem drawdown) {
        return countUsages(drawdown) > 0;
    }

    public Amount balanceOf(final PaidItem invoice) {
        final Amount[] total = new Amount[] { Amount.ZERO };
        AmountVisitor adder = new TotalAccumulator(this, total);
        forEachUsage(invoice, adder);
        return total[0];
    }

    private void forEachUsage(final PaidItem invoice,
            AmountVisitor adder) {
        // Each call scans every register entry, so its cost grows with the whole register rather
        // than with the invoice's usage.
        for (final DocumentBase transaction : (List<DocumentBase>) ledger.getItems()) {
            transaction.accept(new ReferenceCollector(this, invoice, adder));
        }
    }

    /**
     * Only supplier Bills whose bank account is the very same source object are moved. Each is
     * re-posted through updatePayment with all other fields kept and its own fresh ObservableMap,
     * so each one also advances the number sequence.
     */
    public void reassignSupplier(final MoneyAccount source, final MoneyAccount target) {
        List txs = ledger.findByClass(Bill.class);
        for (Iterator i = txs.iterator(); i.hasNext();) {
            final Bill bill = (Bill) i.next();
            if (bill.getContact().getContactType() == ContactType.SUPPLIER &&
                    bill.getBankAccount() == source) {
                updatePayment(bill, bill.getContact(), bill.getDescription(),
                        bill.getDate(), bill.getNumber(), bill.getJob(), target,
                        bill.getBillAccount(), bill.getAllocations(), bill.getTaxCode(), new ObservableMap());
            }
        }
    }
}
