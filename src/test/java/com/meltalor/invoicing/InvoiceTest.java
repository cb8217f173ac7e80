/*
 * Tests the invoicing services on an in-memory ledger, with no company file. Each test gets new
 * instances of the ledger, contacts, per-type document numbers, transaction register and the
 * services built on them. It then creates invoices, payments, credit notes, journals, money paid
 * out, quotes, orders and a year end. The assertions check the postings each document makes, that
 * they balance, payment status, customer balance and which number comes next. Amounts are signed:
 * a customer's balance is negative while they owe money, and positive after a credit note.
 */
package com.meltalor.invoicing;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.AccountFlag;
import com.meltalor.account.Amount;
import com.meltalor.account.CannotDeleteAccountException;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.ObservableMap;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class InvoiceTest {

    private static final CalendarDate DATE = new CalendarDate(2024, 3, 1);
    private static final TaxRate VAT = new TaxRate("0.2");

    /**
     * The fields are initialised in the order written. accounts must come before the add calls,
     * and contacts before customer, because those initialisers use them.
     */
    private final Ledger accounts = Ledger.createDefault();
    private final MoneyAccount bank = add("Bank", Classification.ASSET);
    private final MoneyAccount receivable = add("Accounts Receivable", Classification.ASSET);
    private final MoneyAccount sales = add("Sales", Classification.INCOME);
    private final MoneyAccount vat = add("VAT", Classification.LIABILITY);
    private final MoneyAccount expenses = add("Expenses", Classification.EXPENSE);
    private final ContactBook contacts = new ContactBook();
    private final DocumentNumbers numbers = new DocumentNumbers();
    private final TransactionRegister register = new TransactionRegister(accounts, new JobManager());
    private final TransactionService invoices =
            new TransactionService(accounts, register, contacts, numbers, new NamedItemList());
    private final TransactionManager payments = new TransactionManager(register, invoices, numbers);
    private final Contact2 customer = customer("Acme Ltd");

    private MoneyAccount add(String name, Classification c) {
        // Each account gets a new ID and is placed under the root of its classification, with a
        // zero opening balance.
        return accounts.addMoneyAccount(accounts.allocateId(), name, accounts.getRoot(c), Amount.ZERO);
    }

    private Contact2 customer(String name) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.type = ContactType.CUSTOMER;
        return contacts.create(contacts.allocateId(), record, new ObservableMap());
    }

    private static Amount amt(String s) {
        return new Amount(s, true);
    }

    private InvoiceLine line(String net) {
        Amount amount = amt(net);
        return new InvoiceLine(sales, amount, VAT, VAT.addTax(amount), "goods");
    }

    private DocumentData invoice(InvoiceLine... lines) {
        DocumentData data = new DocumentData();
        data.contact = customer;
        data.account = receivable;
        data.taxLiabilityAccount = vat;
        data.lines = Arrays.asList(lines);
        data.date = DATE;
        data.memo = "";
        data.address = "";
        // getFormatted shows the next number without using it up.
        // aQuoteAndAPurchaseOrderKeepTheirLinesButPostNothing calls it twice and still ends with
        // INV1.
        data.label = numbers.getFormatted(TransactionType.SALES_INVOICE);
        data.counterpartyReference = "";
        data.comment = "";
        data.summary = "";
        data.vatTreatment = VatTreatment.forSale(null);
        return data;
    }

    @Test
    void anInvoiceWithVatPerLinePostsBalancedTotals() {
        PaidItem inv = invoices.createInvoice(register.allocateId(), invoice(line("100"), line("45.50")),
                new ObservableMap());
        // The nets 100 and 45.50 add up to 145.50. VAT at 20% of that is 29.10, and the gross is
        // 174.60. Receivable carries -174.60 and sales plus VAT carry +174.60, so the postings
        // balance.
        assertEquals(amt("145.50"), inv.sumOfDebits());
        assertEquals(amt("29.10"), inv.sumCredits());
        assertEquals(amt("174.60"), inv.netTotal2());
        assertEquals(amt("174.60"), inv.computeTotal());
        assertEquals(PaymentStatus.UNPAID, inv.getPaymentStatus());
        assertTrue(Posting.isBalanced(inv.getLines()));
        assertEquals(amt("-174.60"), inv.balanceOf(receivable));
        assertEquals(amt("145.50"), inv.balanceOf(sales));
        assertEquals(amt("29.10"), inv.balanceOf(vat));
        assertSame(inv, register.findById(inv.getSequence()));
        // Creating the invoice used up INV1, so the next sales invoice number is INV2.
        assertEquals("INV2", numbers.getFormatted(TransactionType.SALES_INVOICE));
        assertEquals(amt("-174.60"), customer.getBalance());
    }

    @Test
    void payingAnInvoiceSettlesIt() {
        PaidItem inv = invoices.createInvoice(register.allocateId(), invoice(line("100")), new ObservableMap());
        List paid = Arrays.asList(new ItemAmount(inv, amt("120")));
        // 100 plus 20 VAT makes 120 owed. A receipt of 120 into the bank settles it exactly.
        Bill payment = payments.createPayment(register.allocateId(), customer, "REC1", DATE, "", null,
                bank, receivable, paid, null, new ObservableMap());
        assertEquals(PaymentStatus.PAID, inv.getPaymentStatus());
        assertTrue(inv.computeTotal().isZero());
        assertTrue(Posting.isBalanced(payment.getLines()));
        assertTrue(customer.getBalance().isZero());
        assertTrue(payments.isInUse(inv));
        // An invoice cannot be deleted while a payment refers to it.
        assertThrows(IllegalArgumentException.class,
                () -> invoices.deleteInvoice(inv, new ObservableMap(), false));

        // After this call the invoice is unpaid again and the customer owes 120. So the payment no
        // longer counts against the invoice.
        payments.updateRecord(payment, new ObservableMap(), false);
        assertEquals(PaymentStatus.UNPAID, inv.getPaymentStatus());
        assertEquals(amt("-120"), customer.getBalance());
    }

    @Test
    void aGeneralTransactionMustBalance() {
        JournalService journals = new JournalService(register, numbers);
        List postings = Arrays.asList(new Posting(bank, amt("50")), new Posting(sales, amt("-50")));
        BalancedTransaction tx = journals.createJournal(register.allocateId(), postings, DATE, "GEN1", "GEN1",
                null, null, new ObservableMap());
        assertSame(tx, register.findById(tx.getSequence()));
        // Using GEN1 moves the journal counter on to GEN2.
        assertEquals("GEN2", journals.nextReference());
        // 50 plus -40 leaves 10 unbalanced, so the service refuses it.
        List unbalanced = Arrays.asList(new Posting(bank, amt("50")), new Posting(sales, amt("-40")));
        assertThrows(IllegalArgumentException.class, () -> journals.createJournal(register.allocateId(),
                unbalanced, DATE, "GEN2", "GEN2", null, null, new ObservableMap()));
    }

    @Test
    void moneyPaidOutCarriesItsVatToTheLiabilityAccount() {
        TransactionFactory money = new TransactionFactory(numbers, register, contacts);
        List lines = Arrays.asList(new AccountLineItem(expenses, amt("-100"), VAT, amt("-20")));
        InvoiceTransaction2 out = money.createTransaction(register.allocateId(), lines, DATE, "", "PAY1",
                customer, bank, vat, VatTreatment.forPurchase(null), null, null, null, new ObservableMap());
        // The bank receives +120 and VAT -20 against -100 on expenses, which sums to zero.
        assertTrue(Posting.isBalanced(out.getLines()));
        assertEquals(amt("120"), out.balanceOf(bank));
        assertEquals(amt("-20"), out.balanceOf(vat));
        assertEquals(amt("-100"), out.balanceOf(expenses));
        // Counters are kept per document type: paying out moves PAY1 to PAY2 while REC1 is unused.
        assertEquals("PAY2", numbers.getFormatted(TransactionType.MONEY_OUT));
        assertEquals("REC1", numbers.getFormatted(TransactionType.MONEY_IN));
    }

    @Test
    void aCreditNoteIsAllocatedAgainstAnInvoice() {
        PaidItem inv = invoices.createInvoice(register.allocateId(), invoice(line("100")), new ObservableMap());
        PaidItem credit = invoices.createInvoice(register.allocateId(), invoice(line("-25")), new ObservableMap());
        // A negative line makes a credit note. -25 net plus 20% VAT is -30, so the customer's -120
        // becomes -90.
        assertTrue(credit.isCreditNote());
        assertFalse(inv.isCreditNote());
        assertEquals(amt("-90"), customer.getBalance());

        List applied = Arrays.asList(new ItemAmount(inv, amt("30")));
        CreditNoteLine allocation = payments.createCredit(register.allocateId(), customer, "ALC1", DATE, "",
                null, receivable, applied, credit, new ObservableMap());
        // Allocating 30 of the credit takes INV's 120 down to 90 and uses up the credit. The
        // customer balance stays at -90, because the allocation only moves value between the two
        // documents.
        assertEquals(amt("90"), inv.computeTotal());
        assertTrue(credit.computeTotal().isZero());
        assertEquals(PaymentStatus.PAID, credit.getPaymentStatus());
        assertEquals(applied, allocation.getInvoices());
        assertEquals(amt("-90"), customer.getBalance());
        // A second allocation of -10 against the same credit is refused.
        assertThrows(IllegalArgumentException.class, () -> payments.createCredit(register.allocateId(), customer,
                "ALC2", DATE, "", null, receivable, Arrays.asList(new ItemAmount(inv, amt("-10"))), credit,
                new ObservableMap()));
    }

    @Test
    void theYearEndMovesProfitToRetainedEarningsAndCanBeUndone() {
        MoneyAccount retained = add("Retained Earnings", Classification.EQUITY);
        java.util.Map map = new java.util.HashMap();
        DefaultAccount[] roles = DefaultAccount.getAll();
        // Every default role is pointed at bank, and only retained earnings gets its own account.
        for (int i = 0; i < roles.length; i++) map.put(roles[i], bank);
        map.put(DefaultAccount.RETAINED_EARNINGS_ACCOUNT, retained);
        YearEndBuilder yearEnd = new YearEndBuilder(accounts, register, new AccountMappings(accounts, map));
        JournalService journals = new JournalService(register, numbers);
        journals.createJournal(register.allocateId(), Arrays.asList(new Posting(bank, amt("-80")),
                new Posting(sales, amt("80"))), DATE, "GEN1", "GEN1", null, null, new ObservableMap());

        // Closing at 2025-01-01 starts a new year. The adjustment is dated 2024-12-31 and moves
        // sales' 80 into retained earnings: sales -80 and retained +80.
        yearEnd.closeYear(new CalendarDate(2025, 1, 1), new ObservableMap());
        assertEquals(new CalendarDate(2025, 1, 1), register.getFinancialYearStart());
        YearEndAdjustment closing = (YearEndAdjustment) register.findByClass(YearEndAdjustment.class).get(0);
        assertEquals(new CalendarDate(2024, 12, 31), closing.getDate());
        assertEquals(amt("-80"), closing.balanceOf(sales));
        assertEquals(amt("80"), closing.balanceOf(retained));
        assertTrue(Posting.isBalanced(closing.getLines()));

        // Undo returns the same adjustment and removes it from the register. No further undo is
        // offered afterwards.
        assertSame(closing, yearEnd.undoClose(new ObservableMap(), false));
        assertTrue(register.findByClass(YearEndAdjustment.class).isEmpty());
        assertFalse(yearEnd.canUndo());
    }

    @Test
    void aQuoteAndAPurchaseOrderKeepTheirLinesButPostNothing() {
        DocumentData quote = invoice(line("100"));
        quote.label = numbers.getFormatted(TransactionType.QUOTE);
        // A quote keeps its entry lines but has no postings, so the customer's balance stays zero.
        ExemptItem q = invoices.createDelivery(register.allocateId(), quote, new ObservableMap());
        assertEquals("Quote", q.getTypeLabel());
        assertEquals(quote.lines, q.getEntries());
        assertTrue(q.getLines().isEmpty());
        assertTrue(customer.getBalance().isZero());
        assertEquals("QTE2", numbers.getFormatted(TransactionType.QUOTE));
        // hasInvoicesFor is true even though the customer has only a quote.
        assertTrue(invoices.hasInvoicesFor(customer));

        ContactRecord record = new ContactRecord();
        record.name = "Parts Ltd";
        record.type = ContactType.SUPPLIER;
        DocumentData order = invoice(line("40"));
        order.contact = contacts.create(contacts.allocateId(), record, new ObservableMap());
        order.label = numbers.getFormatted(TransactionType.PURCHASE_ORDER);
        ExemptItem po = invoices.createDelivery(register.allocateId(), order, new ObservableMap());
        assertEquals("Purchase Order", po.getTypeLabel());
        assertEquals("POR2", numbers.getFormatted(TransactionType.PURCHASE_ORDER));
        // Neither the quote nor the order moved the sales invoice counter on, so it still reads
        // INV1.
        assertEquals("INV1", numbers.getFormatted(TransactionType.SALES_INVOICE));
    }

    @Test
    void aCreditNoteIsRefunded() {
        PaidItem credit = invoices.createInvoice(register.allocateId(), invoice(line("-25")), new ObservableMap());
        // The credit of -25 net plus VAT is -30, which leaves the customer with a balance of +30.
        assertEquals(amt("30"), customer.getBalance());
        // A negative amount against the credit note pays money out. The bank goes down by 30 and
        // receivable goes up by 30, which brings the customer's balance back to zero.
        Bill refund = payments.createPayment(register.allocateId(), customer, "REF1", DATE, "", null,
                bank, receivable, Arrays.asList(new ItemAmount(credit, amt("-30"))), null, new ObservableMap());
        assertEquals(PaymentStatus.PAID, credit.getPaymentStatus());
        assertEquals(amt("-30"), refund.balanceOf(bank));
        assertEquals(amt("30"), refund.balanceOf(receivable));
        assertTrue(customer.getBalance().isZero());
    }

    @Test
    void anAccountWithTransactionsCannotBeDeleted() {
        JournalService journals = new JournalService(register, numbers);
        journals.createJournal(register.allocateId(), Arrays.asList(new Posting(bank, amt("50")),
                new Posting(sales, amt("-50"))), DATE, "GEN1", "GEN1", null, null, new ObservableMap());
        // The journal gives bank transactions, so the first delete restriction is
        // HAS_TRANSACTIONS. Expenses has none, so its restriction is null and it can be deleted.
        assertEquals(AccountFlag.HAS_TRANSACTIONS, accounts.getDeleteRestriction(bank).first);
        assertThrows(CannotDeleteAccountException.class, () -> accounts.deleteAccount(bank, new ObservableMap(), false));
        assertNull(accounts.getDeleteRestriction(expenses));
        accounts.deleteAccount(expenses, new ObservableMap(), false);
        assertFalse(accounts.hasAccount(expenses.getId()));
        assertTrue(accounts.hasAccount(bank.getId()));
    }
}
