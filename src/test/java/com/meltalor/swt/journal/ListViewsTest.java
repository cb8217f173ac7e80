/*
 * Builds the main window's list views, that is the journal, the account activity and the invoice
 * panel, on a company opened in a temporary directory. The views are fed with sales recorded
 * through takings, and the tests check their table rows, headings, type filters and opening on
 * double click or Enter. tables gathers the Table widgets inside a view's control. Every test gets
 * a fresh company and shell, which close disposes and closes.
 */
package com.meltalor.swt.journal;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.Frequency;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.OpenCompany;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.swt.dialogs.DialogWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Composite;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The list views of the main window on an open company file: the transactions, one account's
 * activity and the invoices, built on the panels the window shows.
 */
class ListViewsTest {

    @TempDir
    Path dir;

    private OpenCompany company;
    private Shell shell;

    @BeforeEach
    void open() throws Exception {
        company = new OpenCompany(dir.toFile());
        shell = new Shell(Display.getDefault());
    }

    @AfterEach
    void close() {
        shell.dispose();
        company.close();
    }

    /**
     * Walks the control tree depth first, adding the control itself before its children, so get(0)
     * is the first table met.
     */
    private static List<Table> tables(Control control) {
        List<Table> result = new ArrayList<Table>();
        if (control instanceof Table) result.add((Table) control);
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren()) result.addAll(tables(child));
        return result;
    }

    /**
     * Records a sale with no repeat schedule.
     */
    private void takings(String amount, String number) {
        takings(amount, number, null);
    }

    /**
     * Records one "Takings" sale on 1 March 2025 to Acme Ltd, paid into the default bank account
     * with zero VAT and an empty VAT treatment. The schedule, when given, makes the sale a
     * repeating one.
     */
    private void takings(String amount, String number, Schedule schedule) {
        DocumentSession session = company.session();
        Map accounts = session.getDefaultAccounts().getMappings();
        Contact2 acme = session.getContacts().getItemByName("Acme Ltd");
        // The contact is created only on the first call, so repeated takings share one Acme Ltd.
        if (acme == null) {
            ContactRecord details = new ContactRecord();
            details.name = "Acme Ltd";
            details.type = ContactType.CUSTOMER;
            acme = session.getContacts().loadItem(details, new ArrayList());
        }
        MoneyAccount bank = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
        MoneyAccount sales = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        List lines = Arrays.asList(new AccountLineItem(sales, new Amount(amount, true), TaxRate.standard(), Amount.ZERO));
        session.getLedger().createAccount(lines, new CalendarDate(2025, 3, 1), "Takings", number, acme, "",
                bank, session.getDefaultAccounts().getTaxLiabilityAccount(), VatTreatment.empty(), null, schedule, null);
    }

    @Test
    void theListViewsShowTheirModelsRowsAndFilterByTheChosenType() {
        takings("10.00", "T1");
        // The journal's first row shows the sale's number, T1, in its second column.
        Table journal = tables(new JournalTable(shell, company.app.getTransactionsView()).getControl()).get(0);
        assertEquals(3, journal.getItemCount());
        assertEquals("T1", journal.getItem(0).getText(1));

        Control activity = new AccountActivityView(shell, company.app.getPrintableList()).getControl();
        // The activity table is read after this call on the printable list's ledger with the bank
        // account name.
        company.app.getPrintableList().getLedger().formatValue("Bank Account", 0);
        Table rows = tables(activity).get(0);
        assertEquals(1, rows.getItemCount());
        // Columns 0, 2 and 5 hold the number, the description and the amount formatted in pounds.
        assertEquals(Arrays.asList("T1", "Takings", "£10.00"),
                Arrays.asList(rows.getItem(0).getText(0), rows.getItem(0).getText(2), rows.getItem(0).getText(5)));
        // The second sale shows up without rebuilding the view, so the table follows later changes
        // in its model.
        takings("5.00", "T2");
        assertEquals(2, rows.getItemCount());

        Composite invoices = (Composite) new InvoicePanel(shell, company.app.getSalesTransactions()).getControl();
        Combo type = DialogWidgets.find(invoices, Combo.class).get(0);
        // Choosing the second entry in the invoice panel's type combo sets the sales ledger's
        // filter to QUOTES once Selection is fired.
        type.select(1);
        type.notifyListeners(SWT.Selection, new Event());
        assertEquals(TransactionFilter.QUOTES, company.app.getSalesTransactions().getLedger().getTransactionType());
    }

    @Test
    void theListHeadingsNameTheirViewsNotTheTotalsAtBuildTime() {
        takings("10.00", "T1");
        Composite journal = (Composite) new JournalTable(shell, company.app.getTransactionsView()).getControl();
        Composite activity = (Composite) new AccountActivityView(shell, company.app.getPrintableList()).getControl();
        // The first label in each view is its fixed heading.
        assertEquals("Transactions", DialogWidgets.find(journal, Label.class).get(0).getText());
        assertEquals("Account Activity", DialogWidgets.find(activity, Label.class).get(0).getText());
    }

    @Test
    void showingFewerRowsAfterASaveRefillsTheTableFromTheNewRows() {
        // Seven sales are recorded before the view is built, and the shell is sized and opened so
        // the table is laid out with real bounds.
        for (int i = 1; i <= 7; i++) takings("10.00", "T" + i);
        shell.setLayout(new FillLayout());
        Composite journal = (Composite) new JournalTable(shell, company.app.getTransactionsView()).getControl();
        shell.setSize(600, 600);
        shell.open();
        // The repeating sale is saved after the view is showing, and the filter then switches to
        // repeating payments, which shows fewer rows than the seven before it.
        takings("5.00", "R1", new Schedule(Frequency.MONTHLY, 1, new CalendarDate(2031, 1, 1)));
        Combo type = DialogWidgets.find(journal, Combo.class).get(0);
        type.select(Arrays.asList(type.getItems()).indexOf("Repeating Payments"));
        type.notifyListeners(SWT.Selection, new Event());

        Table rows = tables(journal).get(0);
        // The refilled table is expected to have three rows, with R1 first.
        assertEquals(3, rows.getItemCount());
        assertEquals("R1", rows.getItem(0).getText(1));
    }

    @Test
    void doubleClickOrEnterOnARowOpensItForEditing() {
        takings("10.00", "T1");
        Table journal = tables(new JournalTable(shell, company.app.getTransactionsView()).getControl()).get(0);
        // Selection followed by DefaultSelection is the sequence a double click or Enter sends,
        // and each row opened is counted in company.shown.
        journal.setSelection(0);
        journal.notifyListeners(SWT.Selection, new Event());
        journal.notifyListeners(SWT.DefaultSelection, new Event());
        assertEquals(1, company.shown.size());
    }
}
