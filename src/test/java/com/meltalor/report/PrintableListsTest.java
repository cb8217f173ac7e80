/*
 * Runs the main window's Print and statement actions on a company file opened in a temporary
 * directory, then checks the titles and rows of the report templates they produce. Each test first
 * records a few invoices, payments or a refund through the OpenCompany helper. It then runs a
 * panel's action through print, which gathers the templates printed directly and those offered by
 * shown export dialogs, and reads their rows back with rows. A company is opened before and closed
 * after every test. One test also builds a real customer list on an SWT display.
 */
package com.meltalor.report;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.OpenCompany;
import com.meltalor.a.editors.ColumnValue;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.layout.ValueList;
import com.meltalor.reports.ContactMenu;
import com.meltalor.actions.Action2;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.Formats;

import com.meltalor.swt.accounts.tree.ContactListPanel;
import com.meltalor.swt.dialogs.DialogWidgets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The printable lists of an open company file, as the main window prints them: accounts, contacts,
 * transactions, invoices, an account's activity, a receipt notice and a customer statement.
 */
class PrintableListsTest {

    /**
     * A new directory per test keeps each test's company file apart.
     */
    @TempDir
    Path dir;

    private OpenCompany company;
    private DocumentSession session;
    private Contact2 acme;

    @BeforeEach
    void open() throws Exception {
        // The company, its session and one customer are recreated for each test, so number
        // sequences start again at INV1 and REC1 as the assertions expect.
        company = new OpenCompany(dir.toFile());
        session = company.session();
        acme = company.contact("Acme Ltd", ContactType.CUSTOMER);
    }

    @AfterEach
    void close() {
        company.close();
    }

    /**
     * Records a transaction for the customer with memo "Refund". The amount goes to the default
     * income account at the standard rate, set against the default paid-into account, with an
     * empty VAT treatment. The accounts list later shows the bank at -50.00 after a 50.00 call.
     */
    private InvoiceTransaction2 refund(CalendarDate date, String amount, String ref) {
        List lines = Arrays.asList(new AccountLineItem(company.account(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES),
                new Amount(amount, false), TaxRate.standard(), Amount.ZERO));
        return session.getLedger().createAccount(lines, date, "Refund", ref, acme, "",
                company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT), session.getDefaultAccounts().getTaxLiabilityAccount(),
                VatTreatment.empty(), null, null, null);
    }


    /** The layouts that the panel's Print action prints, or offers when there are several. */
    private List<ReportTemplate> print(com.meltalor.reports.AbstractPanel panel, ActionKey key) {
        // Both capture lists are cleared first so that only what this one action printed or showed
        // is returned. Directly printed templates come before those from export dialogs, which is
        // why tests index into the result. Every shown object is cast to ExportController, so this
        // suits only actions whose dialogs are export controllers.
        company.shown.clear();
        company.printed.clear();
        ((Action2) panel.getActions().get(key)).run();
        List<ReportTemplate> layouts = new ArrayList<ReportTemplate>(company.printed);
        for (Object shown : company.shown)
            layouts.addAll(((ExportController) shown).template.layouts);
        return layouts;
    }

    private static List<List<String>> rows(ReportTemplate layout) {
        List<List<String>> result = new ArrayList<List<String>>();
        // Each row is a ValueList whose cell texts are copied out as strings.
        for (Object row : layout.buildData(false).rows)
            result.add(((ValueList) row).getValues());
        return result;
    }

    /**
     * Formats money as the application shows it, so expectations follow the current money format
     * instead of fixed symbols.
     */
    private static String money(String value) {
        return Formats.formatMoney(new Amount(value, true), true);
    }

    @Test
    void theListsPrintTheRowsTheyShow() {
        // The 100.00 net invoice is expected at 120.00 in the lists, VAT included, and the refund
        // moves the bank to -50.00.
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");

        ReportTemplate accounts = print(company.app.getAccountsMenu(), ActionKey.PRINT).get(0);
        assertEquals("Account List", accounts.getTypeLabel());
        // Row 2 of the account list is the bank, indented by four spaces under its parent,
        // followed by its balance and the text "Account".
        assertEquals(Arrays.asList("    Bank Account", "-" + money("50.00"), "Account"), rows(accounts).get(2));
        ReportTemplate customers = print(company.app.getCustomerMenu(), ActionKey.PRINT).get(0);
        assertEquals("List of Customers", customers.getTypeLabel());
        assertEquals(1, rows(customers).size());
        // The balance as the list shows it, not its sign flipped.
        assertEquals(new com.meltalor.ui.ItemPresenter(acme).getAmountText(), rows(customers).get(0).get(2));
        assertFalse(rows(customers).get(0).get(2).startsWith("-"), rows(customers).toString());
        ReportTemplate transactions = print(company.app.getTransactionsView(), ActionKey.PRINT).get(0);
        assertEquals(Arrays.asList("07/03/2025", "R1", "Refund", "", ""), rows(transactions).get(5));
        ReportTemplate invoices = print(company.app.getSalesTransactions(), ActionKey.PRINT).get(0);
        assertEquals(Arrays.asList(Arrays.asList("03/03/2025", "INV1", "", "Acme Ltd", money("120.00"), money("120.00"))),
                rows(invoices));
        // Naming the bank account here makes the printable register show that account, as its
        // title confirms. Its one row is the refund, with its amount and the running balance.
        company.app.getPrintableList().getLedger().formatValue("Bank Account", 0);
        ReportTemplate register = print(company.app.getPrintableList(), ActionKey.PRINT).get(0);
        assertEquals("Account Activity - Bank Account", register.getTypeLabel());
        assertEquals(Arrays.asList(Arrays.asList("R1", "07/03/2025", "Refund", money("50.00"), "", "-" + money("50.00"))),
                rows(register));
    }

    @Test
    void thePurchaseInvoiceListTotalsWithTheSignOfItsRows() {
        // A supplier invoice entered with net -40.00 is listed at a positive 48.00 gross, and both
        // totals in the report parameters carry the same sign.
        company.invoice(company.contact("Coal Co", ContactType.SUPPLIER), new CalendarDate(2025, 3, 5), "-40.00");
        com.meltalor.a.report.ReportData bills = print(company.app.getPurchaseTransactions(), ActionKey.PRINT).get(0).buildData(false);
        assertEquals(money("48.00"), ((ValueList) bills.rows.get(0)).getValues().get(4));
        assertEquals(money("48.00"), bills.params.get("TotalInvoiceAmount"));
        assertEquals(money("48.00"), bills.params.get("TotalBalanceDue"));
    }

    @Test
    void aReceiptNoticeAndAStatementShowWhatWasPaid() {
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        SupplierTransactionsView invoices = company.app.getSalesTransactions();
        // Selecting the first sales invoice and running the payment action shows a payment editor.
        // The test fills it in and commits it as a 70.00 receipt allocated in full to that
        // invoice.
        invoices.getLedger().getSource().selectIndex(0);
        ((Action2) invoices.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_INVOICE)).run();
        PaymentEditor payment = (PaymentEditor) company.shown.get(0);
        payment.setAmountText("70.00");
        ((ColumnValue) payment.getAllocations().getRows().get(0)).setValue("70.00");
        payment.setDateText("15/3/2025");
        payment.commit();

        TransactionsView all = company.app.getTransactionsView();
        // Row 5 of the transaction list is taken as the receipt, and the fourth template its Print
        // offers is the receipt notice.
        all.getLedger().getSource().selectIndex(5);
        ReportTemplate notice = print(all, ActionKey.PRINT).get(3);
        assertEquals("Receipt REC1 - Acme Ltd", notice.getTypeLabel());
        // Of the invoice's 120.00 gross, 70.00 is paid and 50.00 remains.
        assertEquals(Arrays.asList(Arrays.asList("INV1", "03/03/2025", "", money("120.00"), money("70.00"), money("0.00"),
                money("50.00"))), rows(notice));

        ContactMenu customers = company.app.getCustomerMenu();
        customers.getOwner().setSelectedIndex(0);
        ReportTemplate statement = print(customers, ActionKey.PRINT_STATEMENT).get(0);
        assertEquals("Statement - Acme Ltd", statement.getTypeLabel());
        // date, the invoice, its memo (none here), total, paid, outstanding
        assertEquals(Arrays.asList("03/03/2025", "INV1", "", money("120.00"), money("70.00"), money("50.00")),
                rows(statement).get(0));
        // The payment stands in the invoice's balance: it is not listed again, and 50.00 is due.
        assertEquals(1, rows(statement).size());
        assertEquals(money("50.00"), statement.buildData(false).variables.get("Total"));
    }

    @Test
    void twoSelectedCustomersPrintOrEmailTheirStatementsAsOneExport() {
        Contact2 bolt = company.contact("Bolt plc", ContactType.CUSTOMER);
        company.invoice(acme, new CalendarDate(2025, 3, 3), "100.00");
        company.invoice(bolt, new CalendarDate(2025, 3, 4), "60.00");
        ContactMenu customers = company.app.getCustomerMenu();
        // With two customers selected, the statement action's name turns plural and one export
        // renders two children.
        customers.getOwner().setSelectedIndexes(new int[] {0, 1});
        assertEquals("Email Statements...", ((Action2) customers.getActions().get(ActionKey.EMAIL_STATEMENT)).getName());
        ReportTemplate statements = print(customers, ActionKey.EMAIL_STATEMENT).get(0);
        assertEquals("Statements for Selected Customers", statements.getTitle());
        assertEquals(2, statements.render(new com.meltalor.pdf.PdfFontMetrics()).getChildren().size());
        // The File menu's Print offers the same export beside the list.
        assertEquals("Statements for Selected Customers", print(customers, ActionKey.PRINT).get(1).getTitle());
    }

    @Test
    void theCustomerListHandsOnEveryRowSelectedAndOffersEmailStatement() {
        company.contact("Bolt plc", ContactType.CUSTOMER);
        ContactMenu customers = company.app.getCustomerMenu();
        // The panel needs a live SWT display and shell. The shell is disposed in finally so that a
        // failing assertion does not leak it.
        Shell shell = new Shell(Display.getDefault());
        try {
            new ContactListPanel(shell, customers);
            Table table = DialogWidgets.find(shell, Table.class).get(0);
            table.setSelection(new int[] {0, 1});
            // Setting a table selection in code sends no event, so the Selection event is fired by
            // hand to pass both rows to the menu's owner.
            table.notifyListeners(SWT.Selection, new Event());
            assertEquals(2, customers.getOwner().getSelectedItems().size());
            assertEquals("Print Statements...", ((Action2) customers.getActions().get(ActionKey.PRINT_STATEMENT)).getName());
            // The Show event is sent before the items are read, so the menu's show listeners can
            // fill them.
            table.getMenu().notifyListeners(SWT.Show, new Event());
            assertTrue(Arrays.stream(table.getMenu().getItems()).anyMatch(i -> i.getText().startsWith("Email Statements")));
        } finally {
            shell.dispose();
        }
    }

    @Test
    void aRefundNotAllocatedToAnInvoicePrintsAsAPaymentNoticeWithoutRows() {
        // With nothing allocated, the notice is titled as a payment notice, has no rows and
        // carries the whole 50.00 as its Amount variable.
        refund(new CalendarDate(2025, 3, 7), "50.00", "R1");
        TransactionsView all = company.app.getTransactionsView();
        all.getLedger().getSource().selectIndex(0);
        ReportTemplate notice = print(all, ActionKey.PRINT).get(3);
        assertEquals("Payment Notice R1 - Acme Ltd", notice.getTypeLabel());
        assertEquals(0, rows(notice).size());
        assertEquals(money("50.00"), notice.buildData(false).variables.get("Amount"));
    }
}
