/*
 * Builds a small VAT-registered company from a contact book, document numbers, an invoice service
 * and a payment manager over one ledger and register. It then checks the contact balance, invoice
 * summary, outstanding invoice, VAT return and EC sales list reports against that company. The
 * constructor creates three sales invoices, one purchase invoice and a part payment. Tests read
 * report rows by RowStyle and compare them with formatted money. The tax basis starts as accrual,
 * and one test switches it to cash before building its report.
 */
package com.meltalor.report2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxAuthority;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.InvoiceSummaryReport;
import com.meltalor.report.RowStyle;
import com.meltalor.report.SortKey;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The invoice and contact reports on a small VAT-registered company in March 2009: sales invoices
 * INV1 to Acme Ltd (100.00 + 20% VAT, 70.00 of it received on 15 March) and INV2 to Bolt plc
 * (50.00 + VAT), a zero-rated EU sale INV3 of goods to Dutch BV (200.00), and a purchase invoice
 * PUR1 from Coal Co (40.00 + VAT).
 */
class InvoiceReportsTest {

    /**
     * The 20% rate used on every domestic line.
     */
    private static final TaxRate VAT = new TaxRate("0.2");

    private final Ledger ledger = Ledger.createDefault();
    private final MoneyAccount bank = add("Bank", Classification.ASSET);
    private final MoneyAccount receivable = add("Accounts Receivable", Classification.ASSET);
    private final MoneyAccount payable = add("Accounts Payable", Classification.LIABILITY);
    private final MoneyAccount sales = add("Sales", Classification.INCOME);
    private final MoneyAccount purchases = add("Purchases", Classification.EXPENSE);
    private final MoneyAccount vat = add("VAT", Classification.LIABILITY);
    private final ContactBook contacts = new ContactBook();
    private final DocumentNumbers numbers = new DocumentNumbers();
    private final JobManager jobs = new JobManager();
    private final TransactionRegister register = new TransactionRegister(ledger, jobs);
    private final TransactionService invoices = new TransactionService(ledger, register, contacts, numbers,
            new NamedItemList());
    private final TransactionManager payments = new TransactionManager(register, invoices, numbers);
    private final ContactDetails details = new ContactDetails();
    private final TaxInfo taxInfo = new TaxInfo();
    /**
     * Only the ledger, register, contact book, details, invoice service, payment manager, document
     * numbers and job manager are supplied; every other argument is null or 0.
     */
    private final Company company = new Company(ledger, register, null, contacts, details, null, null, invoices, null,
            payments, numbers, null, null, null, null, null, null, null, 0, null, null, null, null, null, jobs, null);

    /**
     * Kept so the advance-payment test can allocate part of a payment to the second invoice.
     */
    private final PaidItem inv2;

    InvoiceReportsTest() {
        details.setName("Test Co");
        // Accrual basis counts VAT by invoice date. The cash-basis test switches this same object
        // before building its report.
        taxInfo.setBasis(AccountingBasis.ACCRUAL_BASIS);
        details.setTaxInfo(taxInfo);
        Contact2 acme = contact("Acme Ltd", ContactType.CUSTOMER, null);
        // The domestic invoices give 100 + 20 = 120 and 50 + 10 = 60 gross. The purchase of -40.00
        // adds 8.00 VAT, and the EU sale is zero-rated at 200.00.
        PaidItem inv1 = invoice(acme, 3, VatTreatment.forSale(null), "100.00", VAT);
        inv2 = invoice(contact("Bolt plc", ContactType.CUSTOMER, null), 10, VatTreatment.forSale(null), "50.00", VAT);
        invoice(contact("Coal Co", ContactType.SUPPLIER, null), 12, VatTreatment.forPurchase(null), "-40.00", VAT);
        invoice(contact("Dutch BV", ContactType.CUSTOMER, new VatInfo(TaxAuthority.NETHERLANDS, "123456789B01")), 20,
                new VatTreatment(TransactionDirection.SALE, SupplyKind.GOODS, TaxRegion.EU,
                        VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT, null, null), "200.00", new TaxRate("0"));
        // The 70.00 receipt on day 15 is allocated only to the first invoice, leaving 50.00 of it
        // due. No tax calculation is passed.
        payments.createPayment(register.allocateId(), acme, "REC1", march(15), "", null, bank, receivable,
                Arrays.asList(new ItemAmount(inv1, new Amount("70.00", true))), null, new ObservableMap());
    }

    private MoneyAccount add(String name, Classification c) {
        return ledger.addMoneyAccount(ledger.allocateId(), name, ledger.getRoot(c), Amount.ZERO);
    }

    /**
     * Every contact gets the same bill-to address. Only the EU customer carries VAT details, which
     * the EC sales list prints.
     */
    private Contact2 contact(String name, ContactType type, VatInfo vatInfo) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.billToAddress = "1 High Street";
        record.type = type;
        record.vatInfo = vatInfo;
        return contacts.create(contacts.allocateId(), record, new ObservableMap());
    }

    private static CalendarDate march(int day) {
        return new CalendarDate(2009, 3, day);
    }

    /**
     * The contact's type picks the side. A supplier posts to payable and purchases under the
     * purchase-invoice sequence; a customer posts to receivable and sales under the sales-invoice
     * sequence. The fourth InvoiceLine argument is the tax from rate.addTax. The label is read
     * before createInvoice, yet the reports expect INV1, INV2 and INV3 in turn, so each creation
     * moves its sequence on.
     */
    private PaidItem invoice(Contact2 party, int day, VatTreatment treatment, String net, TaxRate rate) {
        boolean supplier = party.getContactType() == ContactType.SUPPLIER;
        Amount amount = new Amount(net, true);
        DocumentData data = new DocumentData();
        data.contact = party;
        data.account = supplier ? payable : receivable;
        data.taxLiabilityAccount = vat;
        data.lines = Arrays.asList(new InvoiceLine(supplier ? purchases : sales, amount, rate, rate.addTax(amount), "goods"));
        data.date = march(day);
        data.memo = "";
        data.address = "";
        data.label = numbers.getFormatted(supplier ? TransactionType.PURCHASE_INVOICE : TransactionType.SALES_INVOICE);
        data.counterpartyReference = "";
        data.comment = "";
        data.summary = "";
        data.vatTreatment = treatment;
        return invoices.createInvoice(register.allocateId(), data, new ObservableMap());
    }

    private static String money(String value) {
        return Formats.formatMoney(new Amount(value, true), true);
    }

    private static List<List<String>> rows(ReportBase report, RowStyle style) {
        List<List<String>> result = new ArrayList<List<String>>();
        for (ReportRow row : report.getRows())
            if (row.type == style)
                result.add(Arrays.asList(row.cellTexts()));
        return result;
    }

    private static List<String> row(String... cells) {
        return Arrays.asList(cells);
    }

    private static String last(List<String> cells) {
        return cells.get(cells.size() - 1);
    }

    /**
     * Box rows are told apart from box headings by a first cell that starts with "Box" and does
     * not end in a colon. The last cell of each such row is its total, collected in report order.
     */
    private static List<String> boxTotals(VatReturnDetailReport report) {
        List<String> result = new ArrayList<String>();
        for (ReportRow row : report.getRows())
            if (row.cellTexts()[0].startsWith("Box") && !row.cellTexts()[0].endsWith(":"))
                result.add(last(Arrays.asList(row.cellTexts())));
        return result;
    }

    @Test
    void contactBalancesRunEachContactsEntriesAndTotalTheClosingBalances() {
        // Each customer's rows run their own balance: the receipt takes the first customer from
        // 120.00 to 50.00. The closing balances 50 + 60 + 200 sum to 310.
        EntityBalancesReport customers = new EntityBalancesReport(company, ContactType.CUSTOMER, march());
        assertEquals(Arrays.asList(row("", "03/03/2009", "INV1", "", money("120.00"), money("120.00")),
                row("", "15/03/2009", "REC1", "", money("-70.00"), money("50.00")),
                row("", "10/03/2009", "INV2", "", money("60.00"), money("60.00")),
                row("", "20/03/2009", "INV3", "", money("200.00"), money("200.00"))), rows(customers, RowStyle.NORMAL));
        assertEquals(Arrays.asList(row("Total Acme Ltd", "", "", "", money("50.00"), money("50.00")),
                row("Total Bolt plc", "", "", "", money("60.00"), money("60.00")),
                row("Total Dutch BV", "", "", "", money("200.00"), money("200.00"))), rows(customers, RowStyle.SUBTOTAL_MAJOR));
        assertEquals(row("TOTAL", "", "", "", money("310.00"), money("310.00")), rows(customers, RowStyle.TOTAL).get(0));

        // The purchase entered at -40.00 shows as a positive 48.00 for the supplier.
        EntityBalancesReport suppliers = new EntityBalancesReport(company, ContactType.SUPPLIER, march());
        assertEquals(Arrays.asList(row("Total Coal Co", "", "", "", money("48.00"), money("48.00"))),
                rows(suppliers, RowStyle.SUBTOTAL_MAJOR));
        assertEquals(row("TOTAL", "", "", "", money("48.00"), money("48.00")), rows(suppliers, RowStyle.TOTAL).get(0));
    }

    /**
     * Spans the whole month of the invoices; the overload that takes a day gives a single date.
     */
    private static Period march() {
        return new CustomPeriod(Arrays.asList(new DateRange(march(1), march(31))));
    }

    @Test
    void invoiceSummaryGivesEachContactsVatTotalAndBalanceUnderItsName() {
        InvoiceSummaryReport report = new InvoiceSummaryReport(company, ContactType.CUSTOMER,
                new CustomPeriod(Arrays.asList(new DateRange(march(1), march(31)))));
        List<List<String>> headings = rows(report, RowStyle.HEADING_MAJOR);
        // The first HEADING_MAJOR row is skipped, and the next three carry the customer names.
        assertEquals(Arrays.asList("Acme Ltd", "Bolt plc", "Dutch BV"),
                Arrays.asList(headings.get(1).get(0), headings.get(2).get(0), headings.get(3).get(0)));
        // Each customer's subtotal gives VAT, gross and balance due, so the totals row holds 30.00
        // VAT, 380.00 gross and 310.00 due.
        assertEquals(Arrays.asList(row("", "", "", "", "Total:", money("20.00"), money("120.00"), money("50.00")),
                row("", "", "", "", "Total:", money("10.00"), money("60.00"), money("60.00")),
                row("", "", "", "", "Total:", money("0.00"), money("200.00"), money("200.00"))),
                rows(report, RowStyle.SUBTOTAL_MAJOR));
        assertEquals(money("310.00"), last(rows(report, RowStyle.TOTAL).get(0)));
        assertEquals(money("380.00"), rows(report, RowStyle.TOTAL).get(0).get(6));
        assertEquals(money("30.00"), rows(report, RowStyle.TOTAL).get(0).get(5));
    }

    @Test
    void outstandingInvoicesListWhatIsStillDueByContactOrByAge() {
        // Days run from each invoice's due date, here equal to its date, to day 31: 31 - 3 = 28,
        // 31 - 10 = 21 and 31 - 20 = 11. The last cell is what remains unpaid.
        OverdueReport byName = new OverdueReport(company, ContactType.CUSTOMER,
                new AccountAsOf(SortKey.CONTACT_NAME, march(31)));
        assertEquals(Arrays.asList(row("Acme Ltd", "03/03/2009", "INV1", "03/03/2009", "28", money("50.00")),
                row("Bolt plc", "10/03/2009", "INV2", "10/03/2009", "21", money("60.00")),
                row("Dutch BV", "20/03/2009", "INV3", "20/03/2009", "11", money("200.00"))),
                rows(byName, RowStyle.NORMAL));
        assertEquals(money("310.00"), last(rows(byName, RowStyle.TOTAL).get(0)));

        // As of day 10 the EU invoice is not yet dated. The second invoice falls due that day and
        // is current at 60.00. The first, seven days past its date, falls in the 1-30 day band
        // with 50.00.
        OverdueReport byAge = new OverdueReport(company, ContactType.CUSTOMER,
                new AccountAsOf(SortKey.DAYS_OVERDUE, march(10)));
        assertEquals(Arrays.asList(row("Current", "", "", "", "", ""), row("1-30 Days Overdue", "", "", "", "", "")),
                rows(byAge, RowStyle.HEADING_MINOR));
        assertEquals(Arrays.asList(row("Total Current", "", "", "", "", money("60.00")),
                row("Total 1-30 Days Overdue", "", "", "", "", money("50.00"))), rows(byAge, RowStyle.SUBTOTAL_MAJOR));
    }

    @Test
    void vatReturnOnInvoicesPutsVatAndNetAmountsInTheirBoxes() {
        // On accrual, box 1 is 20 + 10 = 30 of output VAT, with none from the EU sale, and box 4
        // is the purchase's 8.00. Box 6 holds net sales of 100 + 50 + 200 = 350, box 7 the net
        // purchase of 40, and box 8 the EU goods of 200.
        VatReturnDetailReport report = new VatReturnDetailReport(company, new DateRange(march(1), march(31)));
        // Boxes 1 to 9; box 3 = 1 + 2 and box 5 = 3 - 4.
        assertEquals(Arrays.asList(money("30.00"), money("0.00"), money("30.00"), money("8.00"), money("22.00"),
                money("350.00"), money("40.00"), money("200.00"), money("0.00")), boxTotals(report));
    }

    @Test
    void vatReturnOnPaymentsCountsThePaidShareOfEachInvoice() {
        taxInfo.setBasis(AccountingBasis.CASH_BASIS);
        VatReturnDetailReport report = new VatReturnDetailReport(company, new DateRange(march(1), march(31)));
        // 70.00 received against 120.00 gross: 70 x 20/120 VAT and 70 x 100/120 net.
        assertEquals(row("", "15/03/2009", "REC1", "", money("11.67")), rows(report, RowStyle.NORMAL).get(0));
        // With nothing paid on the purchase, boxes 4 and 7 stay at zero. Box 6 adds the EU sale's
        // 200 to the receipt's 58.33 net, giving 258.33.
        assertEquals(Arrays.asList(money("11.67"), money("0.00"), money("11.67"), money("0.00"), money("11.67"),
                money("258.33"), money("0.00"), money("200.00"), money("0.00")), boxTotals(report));
    }

    @Test
    void vatReturnCountsAnAdvancePaymentAndTakesBackTheShareAllocatedToAnInvoice() {
        // 60.00 with 20% VAT received from Bolt plc on 5 March, 30.00 of it allocated to INV2.
        payments.createPayment(register.allocateId(), inv2.getParty(), "ADV1", march(5), "", null, bank, receivable,
                Arrays.asList(new ItemAmount(inv2, new Amount("30.00", true))),
                new TaxCalculation(VAT, new Amount("-60.00", true), false), new ObservableMap());
        VatReturnDetailReport report = new VatReturnDetailReport(company, new DateRange(march(1), march(31)));
        // The first four detail rows belong to box 1. The advance adds 60 × 20/120 = 10.00 on its
        // own date. The 30.00 of it allocated to the second invoice, whose VAT already counts on
        // accrual, takes back 30 × 20/120 = 5.00 on that invoice's date.
        List<List<String>> box1 = rows(report, RowStyle.NORMAL).subList(0, 4);
        assertTrue(box1.contains(row("", "05/03/2009", "ADV1", "", money("10.00"))));
        assertTrue(box1.contains(row("", "10/03/2009", "ADV1", "", money("-5.00"))));
        // Box 1 becomes 30 + 10 - 5 = 35, and box 5 becomes 35 - 8 = 27. Box 6 gains the advance's
        // 50 net less the 25 net allocated, giving 375.
        assertEquals(Arrays.asList(money("35.00"), money("0.00"), money("35.00"), money("8.00"), money("27.00"),
                money("375.00"), money("40.00"), money("200.00"), money("0.00")), boxTotals(report));
    }

    @Test
    void ecSalesListShowsEuSalesWhereTheCustomerAccountsForVat() {
        // Only the EU goods sale to a customer who accounts for VAT appears. Its subtotal label
        // joins the customer's country code and VAT number, its name and the supply kind, and the
        // total is labelled with the month.
        EcSalesListReport report = new EcSalesListReport(company, new DateRange(march(1), march(31)));
        assertEquals(Arrays.asList(row("", "20/03/2009", "INV3", "", money("200.00"))), rows(report, RowStyle.NORMAL));
        assertEquals(Arrays.asList(row("NL 123456789B01 (Dutch BV) - Goods Total", "", "", "", money("200.00"))),
                rows(report, RowStyle.SUBTOTAL_MAJOR));
        assertEquals(row("Total for March 2009", "", "", "", money("200.00")), rows(report, RowStyle.TOTAL).get(0));
    }
}
