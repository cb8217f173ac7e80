/*
 * Opens a new company file in a temporary directory with one customer contact, then drives the
 * invoice dialog and its editor through widgets and editor calls. The tests cover the multi-line
 * description and free-text dialogs, and a description typed after the line table lost its
 * selection. They also cover VAT for a registered company, the labels beside the number fields,
 * the refusal of an unknown customer or account, new credit terms, and a date typed key by key.
 * Saved invoices are read back from the session's register.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.CreditTermsPage;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.OpenCompany;
import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.ledger2.ContactType;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.Severity;

import MRC114_259399.RegData;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvoiceDialogTest {

    @TempDir
    Path dir;

    private DocumentSession session;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        // Records the current time under the INSDATE key of RegData's system preference node
        // before the company file opens; close removes the key again.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        parent = new Shell(Display.getDefault());
        // The session file is created in the temporary directory from a freshly built company.
        session = DocumentSession.openFileWithPath(new File(dir.toFile(), "Test Co.slr").getPath(),
                NewCompany.create(), "Test Co");
        ContactRecord details = new ContactRecord();
        details.name = "Bloggs & Co";
        details.type = ContactType.CUSTOMER;
        // The customer is loaded directly so that invoices can name it; a test that types another
        // name expects it to be refused.
        session.getContacts().loadItem(details, new ArrayList());
    }

    @AfterEach
    void close() {
        parent.dispose();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    /** The editors' services, as ContextConfig hands them on, with windows that show nothing. */
    private ServiceBinder binder() {
        // The item callback does nothing, so no window is shown for what the editors hand it.
        return OpenCompany.editorServices(session, item -> { });
    }

    /**
     * Without blocking, open returns at once and the test then drives the widgets itself.
     */
    private static InvoiceDialog opened(InvoiceDialog dialog) {
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Test
    void theMultiLineDescriptionAndFreeTextDialogsFillTheInvoice() throws Exception {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        editor.getContact().setText("Bloggs & Co");
        TransactionEditor2 line = (TransactionEditor2) editor.getLines().get(0);
        line.setUnitPrice("100.00");

        Table lines = lineTable(dialog);
        ColumnViewer viewer = DialogWidgets.viewer(lines);
        // Column 1 is the description cell; its editor must be active before its popup's label is
        // looked for.
        viewer.editElement(line, 1);
        assertTrue(viewer.isCellEditorActive());
        Label item = null;
        // Searches every child shell of the dialog for the label; if none has it, item stays null
        // and the mouse-down below throws.
        for (Shell popup : dialog.getShell().getShells())
            for (Label l : DialogWidgets.find(popup, Label.class))
                if ("Multi-Line Description".equals(l.getText()))
                    item = l;

        // The handler must be queued before the click, because the dialog it works blocks the
        // click's call until it closes; it then runs inside that dialog's event loop.
        DialogWidgets.whenOpen("Multi-Line Description", shell -> {
            DialogWidgets.find(shell, Text.class).get(0).setText("Garden design\nand planting");
            DialogWidgets.pressOk(shell);
        });
        item.notifyListeners(SWT.MouseDown, new Event());

        String text = "Garden design\nand planting";
        // Choosing the entry closes the cell editor, and the text, line break included, becomes
        // the line's description.
        assertFalse(viewer.isCellEditorActive());
        assertEquals(text, line.getSuggestedName());
        // The dialog's box was left unticked: the text joins the description drop list.
        assertTrue(editor.hasPreference(text));

        DialogWidgets.whenOpen("Free Text", shell -> {
            DialogWidgets.find(shell, Text.class).get(0).setText("Bank: 12-34-56 12345678");
            DialogWidgets.pressOk(shell);
        });
        // Takes the first item of each tool bar and fires Selection on the one labelled Free Text;
        // if there is none, get throws.
        DialogWidgets.find(dialog.getShell(), ToolBar.class).stream().map(bar -> bar.getItem(0))
                .filter(i -> "Free Text".equals(i.getText())).findFirst().get().notifyListeners(SWT.Selection, new Event());
        assertEquals("Bank: 12-34-56 12345678", editor.getExtraInfo());

        // OK saves the invoice: exactly one document lands in the register, with the customer, the
        // two-line description and the free text.
        DialogWidgets.pressOk(dialog.getShell());
        List documents = session.getDocument().register.getItems();
        assertEquals(1, documents.size());
        Document2 invoice = (Document2) documents.get(0);
        assertEquals("Bloggs & Co", invoice.getParty().getName());
        assertEquals(text, ((InvoiceLine) invoice.copyState().lines.get(0)).getDescription());
        assertEquals("Bank: 12-34-56 12345678", invoice.getRemarks());
    }

    /**
     * The line table is the one whose first column is headed Qty; if there is no such table, get
     * throws.
     */
    private static Table lineTable(InvoiceDialog dialog) {
        return DialogWidgets.find(dialog.getShell(), Table.class).stream()
                .filter(t -> t.getColumnCount() > 0 && "Qty".equals(t.getColumn(0).getText())).findFirst().get();
    }

    /**
     * Sends a key-down that carries only the key code and no character.
     */
    private static void key(Table table, int keyCode) {
        Event key = new Event();
        key.keyCode = keyCode;
        table.notifyListeners(SWT.KeyDown, key);
    }

    @Test
    void aDescriptionTypedAfterTheLineTableLostItsSelectionGoesOnItsLine() {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        editor.getContact().setText("Bloggs & Co");
        // GTK's type-ahead search clears the table's selection when it is typed into with no cell open.
        Table lines = lineTable(dialog);
        // Programmatic deselection fires no Selection event in SWT, so the events that a user's
        // action would raise are sent by hand.
        lines.deselectAll();
        lines.notifyListeners(SWT.Selection, new Event());
        lines.notifyListeners(SWT.FocusIn, new Event());
        // Right arrow moves on to the first line's Description, F2 opens it.
        key(lines, SWT.ARROW_RIGHT);
        key(lines, SWT.F2);
        // The first visible Text inside the table is taken as the cell editor that F2 opened.
        Text cell = DialogWidgets.find(lines, Text.class).stream().filter(Text::isVisible).findFirst().get();
        cell.setText("Garden design");
        // DefaultSelection, like Return, commits the cell's text to the line.
        cell.notifyListeners(SWT.DefaultSelection, new Event());

        assertEquals("Garden design", ((TransactionEditor2) editor.getLines().get(0)).getSuggestedName());
        dialog.close();
    }

    @Test
    void aCompanyRegisteredForVatChargesVatOnItsInvoices() {
        // As Setup > Contact Details & VAT saves it: registered, cash basis, no flat rate.
        ContactDetails details = session.getCompanyInfo().getEntry().clone();
        TaxInfo vat = new TaxInfo();
        vat.setVatNumber("GB123456789");
        vat.setBasis(AccountingBasis.CASH_BASIS);
        details.setTaxInfo(vat);
        session.getCompanyInfo().save(details);
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        editor.getContact().setText("Bloggs & Co");
        ((TransactionEditor2) editor.getLines().get(0)).setUnitPrice("100.00");
        DialogWidgets.pressOk(dialog.getShell());

        Document2 invoice = (Document2) session.getDocument().register.getItems().get(0);
        // A single line at a unit price of 100.00 must give credits summing to 20.00, a fifth of
        // that price.
        assertEquals("20.00", invoice.sumCredits().toString());
    }

    @Test
    void theDocumentNumberAndTheCustomerPoStandBesideTheirLabels() {
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE)));
        // A new sales invoice in this fresh company is numbered INV1.
        assertEquals("INV1", dialog.invoiceNoText.getText());
        assertEquals("&Invoice No:", labelBefore(dialog.invoiceNoText));
        assertEquals("Customer PO &No:", labelBefore(dialog.supplierCreditNoText));
        dialog.close();
    }

    /**
     * Returns the text of the control placed just before the field in its parent; it throws if
     * that control is not a Label, or if the field is the parent's first child.
     */
    private static String labelBefore(Control field) {
        List<Control> row = Arrays.asList(field.getParent().getChildren());
        return ((Label) row.get(row.indexOf(field) - 1)).getText();
    }

    @Test
    void anInvoiceWithoutAKnownCustomerIsRefusedWithTheEditorsMessage() {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        // Before any entry, the editor already reports what is missing.
        assertEquals("Enter a customer and unit price", editor.getStatusMessage());
        editor.getContact().setText("Nobody Ltd");
        ((TransactionEditor2) editor.getLines().get(0)).setUnitPrice("100.00");
        assertEquals("Unknown customer: \"Nobody Ltd\"", editor.getStatusMessage());
        assertEquals(Severity.ERROR, editor.getStatusSeverity());
        // OK saves nothing while the error stands; the dialog is then closed by hand.
        DialogWidgets.pressOk(dialog.getShell());
        assertTrue(session.getDocument().register.getItems().isEmpty());
        dialog.close();
    }

    @Test
    void aLineAccountThatIsNoAccountsNameIsRefusedWithTheEditorsMessage() {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        editor.getContact().setText("Bloggs & Co");
        TransactionEditor2 line = (TransactionEditor2) editor.getLines().get(0);
        // The line's default account is kept so it can be restored later.
        String account = line.getPayeeField().getField().getText();
        line.getPayeeField().getField().setText("Zzz");
        line.setUnitPrice("100.00");
        assertEquals("Invalid account on line 1: 'Zzz'", editor.getStatusMessage());
        assertEquals(Severity.ERROR, editor.getStatusSeverity());
        DialogWidgets.pressOk(dialog.getShell());
        assertTrue(session.getDocument().register.getItems().isEmpty());

        // Restoring the account clears the error, so the same OK now saves exactly one invoice.
        line.getPayeeField().getField().setText(account);
        DialogWidgets.pressOk(dialog.getShell());
        assertEquals(1, session.getDocument().register.getItems().size());
    }

    @Test
    void newTermsNeedANameAndAreSavedForInvoices() {
        // The terms page starts with an empty name.
        TermsDialog dialog = new TermsDialog(parent, CreditTermsPage.create("", session));
        dialog.setBlockOnOpen(false);
        dialog.open();
        dialog.termsNameText.setText("");
        // OK stays disabled while the name is empty, and it enables once a name and a day count
        // are entered.
        assertFalse(DialogWidgets.button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled());
        dialog.termsNameText.setText("Net 14");
        dialog.daysText.setText("14");
        assertTrue(DialogWidgets.button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled());
        DialogWidgets.pressOk(dialog.getShell());

        // The saved terms are found by name and are WithinDaysTerms.
        assertTrue(session.getReports().findContactByName("Net 14") instanceof WithinDaysTerms);
    }

    @Test
    void aDateTypedKeyByKeyStaysAsTypedUntilReturnHandsItToTheInvoice() {
        InvoiceEditor editor = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        InvoiceDialog dialog = opened(new InvoiceDialog(parent, editor));
        // The first Text under the date field's combo receives the keys.
        Text field = DialogWidgets.find(dialog.dateField.getCombo(), Text.class).get(0);
        // Selecting all first makes the first insert replace the date already shown.
        field.selectAll();
        // Each digit is inserted and then followed by a key-up that carries it, as a user's typing
        // delivers them.
        for (char c : "161226".toCharArray()) {
            field.insert(String.valueOf(c));
            Event key = new Event();
            key.character = c;
            field.notifyListeners(SWT.KeyUp, key);
        }
        // While typing goes on, the field keeps the raw digits unformatted.
        assertEquals("161226", field.getText());

        Event enter = new Event();
        enter.character = SWT.CR;
        // Return's key-up hands the date on: the editor and the field both get the slash-separated
        // form with a four-digit year.
        field.notifyListeners(SWT.KeyUp, enter);
        assertEquals("16/12/2026", editor.getDate());
        assertEquals("16/12/2026", field.getText());
        dialog.close();
    }
}
