/*
 * Opens ContactDialog on new customer and supplier models for a company in a temporary directory,
 * and drives the Opening Balance window that its Edit link opens. DialogWidgets.whenOpen registers
 * a callback for that window before the link is fired; the callback fills the rows' LineEditModels
 * directly and then presses OK or closes the shell. What it reads inside is passed out through an
 * AtomicReference or a list, as it runs within the link's event. The first test follows the saved
 * customer into its balance, invoices and Accounts Receivable; the second only reads each row's
 * validation error.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.LineEditModel;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.Formats;
import com.meltalor.ui.OpenCompany;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContactDialogTest {

    @TempDir
    java.nio.file.Path dir;

    private OpenCompany company;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        parent = new Shell(Display.getDefault());
        company = new OpenCompany(dir.toFile());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    @Test
    void aNewCustomerIsSavedWithItsOpeningBalancesAsInvoices() {
        ContactEditor model = ContactEditor.forNew(ContactType.CUSTOMER, company.session().getContacts(), "");
        ContactDialog dialog = new ContactDialog(parent, model);
        dialog.setBlockOnOpen(false);
        dialog.open();
        dialog.nameText.setText("Bloggs & Co");
        dialog.phone1Text.setText("01234 567890");

        // Edit Balance opens the opening balances, whose OK commits the rows typed.
        AtomicReference<String> error = new AtomicReference<>();
        DialogWidgets.whenOpen("Opening Balance", shell -> {
            Table rows = DialogWidgets.find(shell, Table.class).get(0);
            LineEditModel row = (LineEditModel) rows.getItem(0).getData();
            row.setDate("01/02/2025");
            row.setBalance("250.00");
            // Read once the first row has a date and balance; null is expected, so those two are
            // enough for a valid row.
            error.set(row.validationError());
            // The second row adds 50.00 to the first's 250.00, making the 300.00 checked after OK.
            row = (LineEditModel) rows.getItem(1).getData();
            row.setDate("02/02/2025");
            row.setBalance("50.00");
            DialogWidgets.pressOk(shell);
        });
        Link edit = DialogWidgets.find(dialog.getShell(), Link.class).stream()
                .filter(l -> l.getText().contains("Edit")).findFirst().get();
        // Firing Edit runs the whenOpen callback, whose OK commits the rows; the balance check
        // below relies on that.
        edit.notifyListeners(SWT.Selection, new Event());
        assertEquals(null, error.get());
        // 250.00 plus 50.00.
        assertEquals(Formats.formatMoney(new BigDecimal("300.00")), model.getBalanceText());

        DialogWidgets.pressOk(dialog.getShell());
        Contact2 saved = company.session().getContacts().getItemByName("Bloggs & Co");
        assertEquals("01234 567890", saved.getContactDetails().phone1);
        // The customer owes 300.00: two invoices of their own numbers, debits (negative) to Accounts
        // Receivable.
        assertEquals("-300.00", saved.getBalance().toString());
        List<PaidItem> invoices = company.session().getDocument().register.getItems();
        // Each opening balance row became an invoice of its own, numbered in the order the
        // register holds them.
        assertEquals(Arrays.asList("INV1", "INV2"), invoices.stream().map(PaidItem::getCustomerReference).collect(Collectors.toList()));
        // Accounts Receivable holds the same debit as the customer's balance.
        assertEquals("-300.00", company.account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES).getBalance().toString());
        // The company's messages must stay empty through the save; if not, they are the failure
        // message.
        assertTrue(company.messages.isEmpty(), company.messages.toString());
    }

    @Test
    void anOpeningBalanceRowChecksItsVatRateAsARate() {
        ContactEditor model = ContactEditor.forNew(ContactType.SUPPLIER, company.session().getContacts(), "");
        ContactDialog dialog = new ContactDialog(parent, model);
        dialog.setBlockOnOpen(false);
        dialog.open();
        List<String> errors = new ArrayList<>();
        DialogWidgets.whenOpen("Opening Balance", shell -> {
            LineEditModel row = (LineEditModel) DialogWidgets.find(shell, Table.class).get(0).getItem(0).getData();
            row.setDate("01/02/2025");
            row.setBalance("80.00");
            // A rate with three decimals, as the rates print, is a rate; 500% is none.
            row.getVatRateModel().setText("12.125%");
            errors.add(row.validationError());
            row.getVatRateModel().setText("500%");
            errors.add(row.validationError());
            // The shell is closed without OK, as only the validation messages are wanted.
            shell.close();
        });
        DialogWidgets.find(dialog.getShell(), Link.class).stream()
                .filter(l -> l.getText().contains("Edit")).findFirst().get().notifyListeners(SWT.Selection, new Event());
        // null means 12.125% was taken; 500% is refused with its text quoted.
        assertEquals(Arrays.asList(null, "Invalid VAT rate: '500%'"), errors);
    }
}
