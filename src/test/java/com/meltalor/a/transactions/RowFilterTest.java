/*
 * Builds a small company in fields: a default ledger with receivable, payable, sales, purchases
 * and VAT accounts, one customer, one supplier and five documents made through the invoice
 * service, then checks which documents a RowFilter selects. Each test builds a filter, and select
 * passes every document through the filter's date check and then its match check, keeping the
 * order of all so the results can be compared with sublists of it. Field initializers run in
 * declaration order, so the ledger, contacts and number source must be declared before the
 * accounts and documents that use them.
 */
package com.meltalor.a.transactions;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.ledger.DateRange;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The transaction lists' queries on a small company: the type presets, the advanced filter's
 * clauses and the date range.
 */
class RowFilterTest {

    /**
     * One shared rate for every line; each line's gross figure comes from VAT.addTax on its net
     * amount.
     */
    private static final TaxRate VAT = new TaxRate("0.2");

    /**
     * Must come first: add, and with it every account field below, reads this ledger while the
     * object is being built.
     */
    private final Ledger accounts = Ledger.createDefault();
    private final MoneyAccount receivable = add("Accounts Receivable", Classification.ASSET);
    private final MoneyAccount payable = add("Accounts Payable", Classification.LIABILITY);
    private final MoneyAccount sales = add("Sales", Classification.INCOME);
    private final MoneyAccount purchases = add("Purchases", Classification.EXPENSE);
    /**
     * Declared before the documents because data reads it as the tax liability account for every
     * line.
     */
    private final MoneyAccount vat = add("VAT", Classification.LIABILITY);
    private final ContactBook contacts = new ContactBook();
    private final DocumentNumbers numbers = new DocumentNumbers();
    /**
     * Hands out the ids of all five documents, one allocateId call per document in field order.
     */
    private final TransactionRegister register = new TransactionRegister(accounts, new JobManager());
    private final TransactionService invoices =
            new TransactionService(accounts, register, contacts, numbers, new NamedItemList());
    /**
     * The customer owns invoice, creditNote and quote; the supplier owns bill and order, which is
     * what lets the type presets tell sales from purchases.
     */
    private final Contact2 acme = contact("Acme Ltd", com.meltalor.ledger2.ContactType.CUSTOMER);
    private final Contact2 bolt = contact("Bolt Supplies", com.meltalor.ledger2.ContactType.SUPPLIER);

    /**
     * Sales documents carry a positive net (invoice 100, quote 50) or a negative one (credit note
     * -30), and purchase documents a negative net (bill -80, order -40). Invoice, credit note and
     * bill come from createInvoice, the quote and order from createDelivery. The dates fall on 5
     * and 20 February and on 2, 9 and 10 March 2024, which the date range test depends on.
     */
    private final DocumentBase invoice = invoices.createInvoice(register.allocateId(),
            data(acme, receivable, sales, "100", new CalendarDate(2024, 2, 5), "INV1"), new ObservableMap());
    private final DocumentBase creditNote = invoices.createInvoice(register.allocateId(),
            data(acme, receivable, sales, "-30", new CalendarDate(2024, 2, 20), "CRN1"), new ObservableMap());
    private final DocumentBase quote = invoices.createDelivery(register.allocateId(),
            data(acme, receivable, sales, "50", new CalendarDate(2024, 3, 2), "QUO1"), new ObservableMap());
    private final DocumentBase bill = invoices.createInvoice(register.allocateId(),
            data(bolt, payable, purchases, "-80", new CalendarDate(2024, 3, 9), "PI1"), new ObservableMap());
    private final DocumentBase order = invoices.createDelivery(register.allocateId(),
            data(bolt, payable, purchases, "-40", new CalendarDate(2024, 3, 10), "PO1"), new ObservableMap());
    /**
     * This order is the order select keeps, so every expected list below is written in it.
     */
    private final List all = Arrays.asList(invoice, creditNote, quote, bill, order);

    private MoneyAccount add(String name, Classification c) {
        // Each account starts with a zero opening balance directly under its classification's
        // root.
        return accounts.addMoneyAccount(accounts.allocateId(), name, accounts.getRoot(c), Amount.ZERO);
    }

    private Contact2 contact(String name, com.meltalor.ledger2.ContactType type) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.type = type;
        // Each contact takes a fresh id from the contact book and its own ObservableMap.
        return contacts.create(contacts.allocateId(), record, new ObservableMap());
    }

    private DocumentData data(Contact2 party, MoneyAccount control, MoneyAccount income, String net,
            CalendarDate date, String reference) {
        // With true the amount keeps the sign it is written with; AmountTest shows that false
        // flips it.
        Amount amount = new Amount(net, true);
        DocumentData data = new DocumentData();
        data.contact = party;
        data.account = control;
        data.taxLiabilityAccount = vat;
        // One line per document, posted to the given income or purchases account with its net, the
        // rate and the taxed gross.
        data.lines = Arrays.asList(new InvoiceLine(income, amount, VAT, VAT.addTax(amount), "goods"));
        data.date = date;
        // The reference goes into the memo; the MEMO clause test expects the text "crn" to pick
        // out CRN1 and nothing else.
        data.memo = reference;
        data.address = "";
        // Every document, purchases included, takes its label from the sales invoice numbering.
        data.label = numbers.getFormatted(TransactionType.SALES_INVOICE);
        data.counterpartyReference = "";
        data.comment = "";
        data.summary = "";
        data.vatTreatment = VatTreatment.forSale(null);
        return data;
    }

    /** As the lists select their rows: inside the dates, then the type and the clauses. */
    private List select(RowFilter filter) {
        List result = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            DocumentBase doc = (DocumentBase) all.get(i);
            // Because of the short-circuit, matches runs only for documents whose date the filter
            // includes.
            if (filter.includes(doc.getDate()) && filter.matches(doc)) result.add(doc);
        }
        return result;
    }

    private static RowFilter query(TransactionFilter type, Condition first, Condition second) {
        // The widest possible date range, so only the type and the two clauses decide.
        return new RowFilter(type, CalendarDate.MIN_DATE, CalendarDate.MAX_DATE, first, second);
    }

    private static RowFilter ofType(TransactionFilter type) {
        // Both clauses ANY, so only the type preset decides.
        return query(type, Condition.ANY, Condition.ANY);
    }

    @Test
    void theTypePresetsSplitSalesFromPurchases() {
        // ALL keeps all five documents in their original order.
        assertEquals(all, select(ofType(TransactionFilter.ALL)));
        // The sales preset takes the customer's three documents and the purchases preset the
        // supplier's two, while the single-kind presets each pick out exactly one document.
        assertEquals(Arrays.asList(invoice, creditNote, quote),
                select(ofType(TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES)));
        assertEquals(Arrays.asList(bill, order), select(ofType(TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES)));
        assertEquals(Arrays.asList(quote), select(ofType(TransactionFilter.QUOTES)));
        assertEquals(Arrays.asList(order), select(ofType(TransactionFilter.PURCHASE_ORDERS)));
        assertEquals(Arrays.asList(creditNote), select(ofType(TransactionFilter.CREDIT_NOTES)));
    }

    @Test
    void openAndClosedInvoicesLeaveCreditNotesOut() {
        // The credit note is left out of the open list even though it belongs to the same
        // customer. The test expects no fixture to count as closed, so CLOSED_CUSTOMER_INVOICES
        // selects nothing.
        assertEquals(Arrays.asList(invoice), select(ofType(TransactionFilter.OPEN_CUSTOMER_INVOICES)));
        assertEquals(Arrays.asList(), select(ofType(TransactionFilter.CLOSED_CUSTOMER_INVOICES)));
        assertEquals(Arrays.asList(bill), select(ofType(TransactionFilter.OPEN_SUPPLIER_INVOICES)));
    }

    @Test
    void theAdvancedFilterClausesMustAllHold() {
        Condition forAcme = new Condition(Criterion.CUSTOMER, acme, false);
        Condition onPurchases = new Condition(Criterion.ACCOUNT, purchases, false);
        // Compares with the net of 100, which only the invoice has.
        Condition hundred = new Condition(Criterion.AMOUNT, new Amount("100", true), false);
        assertEquals(Arrays.asList(invoice, creditNote, quote),
                select(query(TransactionFilter.ALL, forAcme, Condition.ANY)));
        // An order posts nothing, but its lines name the account.
        assertEquals(Arrays.asList(bill, order),
                select(query(TransactionFilter.ALL, onPurchases, Condition.ANY)));
        // Both clauses must hold: of Acme's three documents only the invoice has the amount 100.
        assertEquals(Arrays.asList(invoice),
                select(query(TransactionFilter.ALL, forAcme, hundred)));
        // Neither purchases document is 100 (bill -80, order -40), so the two clauses together
        // select nothing.
        assertEquals(Arrays.asList(),
                select(query(TransactionFilter.ALL, onPurchases, hundred)));
        // A clause left blank matches every row.
        assertEquals(all, select(query(TransactionFilter.ALL,
                new Condition(Criterion.ACCOUNT, purchases, true), Condition.ANY)));
        assertEquals(Arrays.asList(creditNote), select(query(TransactionFilter.ALL,
                new Condition(Criterion.MEMO, "crn", false), Condition.ANY)));
    }

    @Test
    void aDateRangeKeepsTheRowsInsideIt() {
        // 9 March 2024 is a Saturday. The month runs from 1 to 31 March and takes the quote (2nd),
        // the bill (9th) and the order (10th), but not the February invoice and credit note.
        CalendarDate day = new CalendarDate(2024, 3, 9);
        RowFilter thisMonth = new RowFilter(TransactionFilter.ALL, DateRange.THIS_MONTH.getStart(day),
                DateRange.THIS_MONTH.getEnd(day), Condition.ANY, Condition.ANY);
        assertEquals(Arrays.asList(quote, bill, order), select(thisMonth));
        RowFilter thisWeek = new RowFilter(TransactionFilter.ALL, DateRange.THIS_WEEK.getStart(day),
                DateRange.THIS_WEEK.getEnd(day), Condition.ANY, Condition.ANY);
        // Only the bill and the order fall in the week; the quote on the 2nd is outside it.
        assertEquals(Arrays.asList(bill, order), select(thisWeek));
        // Sunday the 3rd is excluded and Monday the 4th included, so the week around the 9th is
        // expected to start on the Monday.
        assertFalse(thisWeek.includes(new CalendarDate(2024, 3, 3)));
        assertTrue(thisWeek.includes(new CalendarDate(2024, 3, 4)));
    }
}
