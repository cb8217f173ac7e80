/*
 * Writes a small CSV into the temporary directory, opens the import dialog on a fresh company
 * without blocking, types the file's path into its first text field and drives the OK button. One
 * test checks that good rows become contacts and that a second OK closes the dialog. The other
 * checks the summary after rows with an unknown type are skipped.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.ui.OpenCompany;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportCsvDialogTest {

    @TempDir
    java.nio.file.Path dir;

    private OpenCompany company;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        // Each test gets a new parent shell and a company in its own temporary directory, and both
        // are disposed after it.
        parent = new Shell(Display.getDefault());
        company = new OpenCompany(dir.toFile());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    @Test
    void theRowsOfTheChosenFileAreImportedAndListed() throws Exception {
        File csv = new File(dir.toFile(), "contacts.csv");
        // A header plus two contact rows, with CRLF line ends; the header's type column is written
        // with an asterisk.
        Files.write(csv.toPath(), "Type *,Name\r\nSupplier,Parts Co\r\nCustomer,Bloggs & Co\r\n".getBytes("UTF-8"));
        ImportCsvDialog dialog = new ImportCsvDialog(parent, company.session());
        dialog.setBlockOnOpen(false);
        dialog.open();
        DialogWidgets.find(dialog.getShell(), Text.class).get(0).setText(csv.getPath());
        DialogWidgets.pressOk(dialog.getShell());

        // The header and both rows, each reported.
        assertEquals(3, dialog.resultTable.getItemCount());
        assertNotNull(company.session().getContacts().getItemByName("Parts Co"));
        assertNotNull(company.session().getContacts().getItemByName("Bloggs & Co"));
        // The summary link counts the two data rows, not the header.
        assertTrue(DialogWidgets.find(dialog.getShell(), Link.class).get(0).getText().startsWith("2 row(s) processed"));
        DialogWidgets.pressOk(dialog.getShell());
        // Once the dialog closes, JFace drops its shell reference, so getShell returns null.
        assertNull(dialog.getShell());
    }

    @Test
    void afterContinueOnlyTheGoodRowsAreCountedAsProcessed() throws Exception {
        File csv = new File(dir.toFile(), "mixed.csv");
        Files.write(csv.toPath(), "Type,Name\r\nNothing,X\r\nNothing,Y\r\nCustomer,Bloggs & Co\r\n".getBytes("UTF-8"));
        ImportCsvDialog dialog = new ImportCsvDialog(parent, company.session());
        dialog.setBlockOnOpen(false);
        dialog.open();
        DialogWidgets.find(dialog.getShell(), Text.class).get(0).setText(csv.getPath());
        // The first OK runs the import; the message is read only after the Continue press that
        // follows.
        DialogWidgets.pressOk(dialog.getShell());
        DialogWidgets.pressOk(dialog.getShell()); // Continue

        String message = DialogWidgets.find(dialog.getShell(), Link.class).get(0).getText();
        assertTrue(message.startsWith("1 row(s) processed successfully."), message);
        assertTrue(message.contains("2 row(s) contained errors"), message);
    }
}
