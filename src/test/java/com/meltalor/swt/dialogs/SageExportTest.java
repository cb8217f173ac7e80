/*
 * Runs ExportTask directly on a company opened in a temp directory, then reads back the CSV files
 * it writes. lines reads one of those files, contact adds a contact record, and sale posts a
 * balanced transaction of two postings; PreviewPagesTest also uses sale. The first test checks
 * account codes, contact rows and a journal limited to one month. The second checks an export over
 * all dates, where an account's opening balance is matched by a line on a separate account.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.Posting;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.OpenCompany;
import com.meltalor.util.ObservableMap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Export > Sage Line 50 CSV Files: the four files ExportDialog's task writes. */
class SageExportTest {

    /**
     * Files are named after the company with the export name appended and are decoded as
     * windows-1252.
     */
    static List<String> lines(File dir, String name) throws IOException {
        return Files.readAllLines(new File(dir, "Test Co - " + name + ".csv").toPath(), Charset.forName("windows-1252"));
    }

    static void contact(Company company, String name, String address, ContactType type) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.billToAddress = address;
        record.type = type;
        company.contacts.create(company.contacts.allocateId(), record, new ObservableMap());
    }

    static void sale(Company company, MoneyAccount from, MoneyAccount to, String value, CalendarDate date, String id) {
        // The first posting carries the amount and the second its negation, so with "100.00" the
        // first account gets +100.00 and the second −100.00 and the transaction balances.
        Amount amount = new Amount(value, true);
        company.register.addAll(Arrays.asList(new BalancedTransaction(company.register.allocateId(),
                Arrays.asList(new Posting(from, amount), new Posting(to, amount.negate())), date, "sale", id, null)));
    }

    @Test
    void writesAccountsContactsAndJournalLinesWithTheAccountCodes(@TempDir File dir) throws Exception {
        OpenCompany open = new OpenCompany(dir);
        Company company = open.session().getDocument();
        Ledger ledger = company.ledger;
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Cheque Account", ledger.getRoot(Classification.ASSET), Amount.ZERO);
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Shop Sales", ledger.getRoot(Classification.INCOME), Amount.ZERO);
        ledger.addMoneyAccount(ledger.allocateId(), "Fees", ledger.getRoot(Classification.INCOME), Amount.ZERO);
        sale(company, sales, bank, "100.00", new CalendarDate(2025, 2, 10), "S0");
        sale(company, sales, bank, "250.50", new CalendarDate(2025, 3, 5), "S1");
        sale(company, sales, bank, "9.00", new CalendarDate(2025, 4, 1), "S2");
        // The expected rows show the address split on its line break into separate columns, and
        // the quotes in the second name dropped.
        contact(company, "Acme Ltd", "1 High St\nLeeds", ContactType.CUSTOMER);
        contact(company, "Acme \"Trading\"", "", ContactType.CUSTOMER);
        contact(company, "Parts Co", "", ContactType.SUPPLIER);
        Shell shell = new Shell(Display.getDefault());
        ExportDialog dialog = new ExportDialog(shell, open.app);
        // The task reports an IOException through this one-slot array instead of throwing it.
        IOException[] error = { null };
        // The range covers March only, so the February sale falls before it and the April sale
        // after.
        new ExportTask(dialog, dir, new CalendarDate(2025, 3, 1), new CalendarDate(2025, 3, 31), error).run();
        // The shell and the company are closed before the files are read, so the checks see only
        // what the task wrote.
        shell.dispose();
        open.close();
        assertNull(error[0]);

        List<String> accounts = lines(dir, "Accounts");
        assertTrue(accounts.contains("\"1200\",\"Cheque Account\""), accounts.toString());
        // A name without a default code gets the first free one of its class's series, in name order.
        String shop = "4103";
        assertTrue(accounts.containsAll(Arrays.asList("\"4100\",\"Fees\"", "\"4102\",\"Sales\"", "\"4103\",\"Shop Sales\"")), accounts.toString());
        // The expected codes, ACMETRAD and ACMELTD, are the names upper-cased with spaces and
        // quotes dropped and cut to eight characters. The exact list also fixes the row order.
        assertEquals(Arrays.asList("\"ACMETRAD\",\"Acme Trading\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"",
                "\"ACMELTD\",\"Acme Ltd\",\"1 High St\",\"Leeds\",\"\",\"\",\"\",\"\",\"\",\"\""), lines(dir, "Customers"));
        assertEquals(1, lines(dir, "Suppliers").size());
        assertTrue(lines(dir, "Suppliers").get(0).startsWith("\"PARTSCO\",\"Parts Co\""));
        // The February sale is brought in as opening balances, in the ledger's account order;
        // April's is after the range.
        List<String> journal = lines(dir, "Transactions");
        // Four lines are expected: a debit and a credit carrying February's 100.00 as opening
        // balances, then March's 250.50 sale.
        assertEquals(4, journal.size());
        // containsAll leaves the order of the two opening lines unchecked; they carry the range's
        // start date.
        assertTrue(journal.subList(0, 2).containsAll(Arrays.asList(
                "\"JD\",\"\",\"1200\",\"\",\"01/03/2025\",\"O/BAL\",\"Opening Balance\",\"100.00\",\"T9\",\"0.00\"",
                "\"JC\",\"\",\"" + shop + "\",\"\",\"01/03/2025\",\"O/BAL\",\"Opening Balance\",\"100.00\",\"T9\",\"0.00\"")), journal.toString());
        // The March sale's lines are checked in exact order, credit first.
        assertEquals(Arrays.asList(
                "\"JC\",\"\",\"" + shop + "\",\"\",\"05/03/2025\",\"S1\",\"sale\",\"250.50\",\"T9\",\"0.00\"",
                "\"JD\",\"\",\"1200\",\"\",\"05/03/2025\",\"S1\",\"sale\",\"250.50\",\"T9\",\"0.00\""),
                journal.subList(2, 4));
    }

    @Test
    void allTransactionsOpensWithTheAccountsOpeningBalances(@TempDir File dir) throws Exception {
        OpenCompany open = new OpenCompany(dir);
        Ledger ledger = open.session().getDocument().ledger;
        // This account starts with an opening balance of 250.00 and has no transactions.
        ledger.addMoneyAccount(ledger.allocateId(), "Cheque Account", ledger.getRoot(Classification.ASSET), new Amount("250.00", false));
        Shell shell = new Shell(Display.getDefault());
        ExportDialog dialog = new ExportDialog(shell, open.app);
        // earliestDate through MAX_DATE covers every date; this error slot is not checked
        // afterwards.
        new ExportTask(dialog, dir, dialog.earliestDate, CalendarDate.MAX_DATE, new IOException[1]).run();
        shell.dispose();
        open.close();

        List<String> journal = lines(dir, "Transactions");
        // Only the opening pair is expected: 250.00 debited to 1200 and credited to 3201, both
        // dated at earliestDate.
        assertEquals(2, journal.size(), journal.toString());
        assertTrue(journal.containsAll(Arrays.asList(
                "\"JD\",\"\",\"1200\",\"\",\"01/01/1980\",\"O/BAL\",\"Opening Balance\",\"250.00\",\"T9\",\"0.00\"",
                "\"JC\",\"\",\"3201\",\"\",\"01/01/1980\",\"O/BAL\",\"Opening Balance\",\"250.00\",\"T9\",\"0.00\"")), journal.toString());
        assertTrue(lines(dir, "Accounts").contains("\"3201\",\"Balancing\""));
    }
}
