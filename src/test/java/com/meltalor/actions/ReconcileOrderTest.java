/*
 * Each test opens a company in a temporary folder and posts four takings, T1 to T4, dated 1 to 4
 * March to the default paid-into account. It then builds a ReconcileController for that account.
 * order reads the controller's rows in turn so the tests can see how the move-up, move-down and
 * hide actions rearrange them. The company is closed after every test.
 */
package com.meltalor.actions;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.a.editors.ReconcileController;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.ListItem;
import com.meltalor.ledger.ReorderableList;
import com.meltalor.ledger.TransactionRow;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.OpenCompany;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reconcile window's order of a bank account's entries: moving the selected entry up or down,
 * and hiding the period already reconciled.
 */
class ReconcileOrderTest {

    @TempDir
    Path dir;

    private OpenCompany company;
    private DocumentSession session;
    private MoneyAccount bank;
    private ReconcileController reconcile;

    @BeforeEach
    void open() throws Exception {
        // Uses the temporary folder JUnit provides for each test; close shuts the company after
        // each test.
        company = new OpenCompany(dir.toFile());
        session = company.session();
        Map accounts = session.getDefaultAccounts().getMappings();
        bank = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
        MoneyAccount sales = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        ContactRecord details = new ContactRecord();
        details.name = "Acme Ltd";
        details.type = ContactType.CUSTOMER;
        Contact2 acme = session.getContacts().loadItem(details, new ArrayList());
        for (int day = 1; day <= 4; day++) {
            // day + "0.00" gives nets of 10.00, 20.00, 30.00 and 40.00 for days 1 to 4.
            List lines = Arrays.asList(new AccountLineItem(sales, new Amount(day + "0.00", true), TaxRate.standard(), Amount.ZERO));
            // "T" + day is what order later reads back as each row's description.
            session.getLedger().createAccount(lines, new CalendarDate(2025, 3, day), "Takings", "T" + day, acme, "",
                    bank, session.getDefaultAccounts().getTaxLiabilityAccount(), VatTreatment.empty(), null, null, null);
        }
        reconcile = new ReconcileController(bank, company.context.createContext(session), company.printed::add);
    }

    @AfterEach
    void close() {
        company.close();
    }

    private List<String> order() {
        List<String> result = new ArrayList<String>();
        for (ListItem row : reconcile.getLedger().getRows())
            result.add(row.getJournal().getDescription());
        return result;
    }

    @Test
    void theSelectedEntryMovesUpAndDownAndStaysSelected() {
        ReorderableList list = reconcile.getLedger();
        Action2 up = (Action2) reconcile.getActions().get(ActionKey.MOVE_UP);
        Action2 down = (Action2) reconcile.getActions().get(ActionKey.MOVE_DOWN);
        list.selectIndex(0);
        // The first row cannot move up.
        assertFalse(up.isAvailable());
        list.selectIndex(2);
        // Moving T3 up from index 2 swaps it with T2, and the selection follows it to index 1.
        up.run();
        assertEquals(Arrays.asList("T1", "T3", "T2", "T4"), order());
        assertEquals(1, list.getSelectedIndex());
        down.run();
        // Two moves down take T3 from index 1 to 2 and then to 3, the end of the list, where
        // moving down is no longer available.
        down.run();
        assertEquals(Arrays.asList("T1", "T2", "T4", "T3"), order());
        assertFalse(down.isAvailable());
    }

    @Test
    void hidingTheReconciledPeriodKeepsTheLastReconciledEntryAndTheRest() {
        ReorderableList list = reconcile.getLedger();
        for (int i = 0; i < 2; i++)
            list.openRow((TransactionRow) list.getRows().get(i));
        // The second opened row, T2, is expected to be applicable to the bank account, which is
        // what marks it as the last reconciled entry.
        assertTrue(session.getAttachments().isApplicable(bank, ((ListItem) list.getRows().get(1)).getJournal()));
        Action2 hide = reconcile.getMoveTopAction();
        hide.run();
        // Hiding removes T1 but keeps T2, the last reconciled entry, along with the rows after it.
        assertEquals(Arrays.asList("T2", "T3", "T4"), order());
        hide.run();
        // Running the same action a second time brings all four rows back, so it works as a
        // toggle.
        assertEquals(Arrays.asList("T1", "T2", "T3", "T4"), order());
    }
}
