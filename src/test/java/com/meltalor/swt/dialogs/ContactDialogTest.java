package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.LineEditModel;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.OpenCompany;

import java.util.concurrent.atomic.AtomicReference;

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
    void aNewCustomerIsSavedWithItsOpeningBalance() {
        ContactEditor model = ContactEditor.forNew(ContactType.CUSTOMER, company.session().getBackups(), "");
        ContactDialog dialog = new ContactDialog(parent, model);
        dialog.setBlockOnOpen(false);
        dialog.open();
        dialog.nameText.setText("Bloggs & Co");
        dialog.phone1Text.setText("01234 567890");

        // Edit Balance opens the opening balances, whose OK commits the rows typed.
        AtomicReference<String> error = new AtomicReference<>();
        DialogWidgets.whenOpen("Opening Balance", shell -> {
            LineEditModel row = (LineEditModel) DialogWidgets.find(shell, Table.class).get(0).getItem(0).getData();
            row.setDate("01/02/2025");
            row.setBalance("250.00");
            error.set(row.validationError());
            DialogWidgets.pressOk(shell);
        });
        Link edit = DialogWidgets.find(dialog.getShell(), Link.class).stream()
                .filter(l -> l.getText().contains("Edit")).findFirst().get();
        edit.notifyListeners(SWT.Selection, new Event());
        assertEquals(null, error.get());

        DialogWidgets.pressOk(dialog.getShell());
        Contact2 saved = company.session().getBackups().getItemByName("Bloggs & Co");
        assertEquals("01234 567890", saved.getContactDetails().phone1);
        assertEquals("250.00", saved.getBalance().toString());
        assertTrue(company.messages.isEmpty(), company.messages.toString());
    }
}
