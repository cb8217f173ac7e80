/*
 * Exercises AllocationDialog, the window for money received, money paid out, credit note
 * allocation and editing a saved payment, on a company opened in a temporary directory where a
 * customer, Bloggs & Co, is loaded before each test. Invoices come from InvoiceEditors saved
 * through binder(); a PaymentEditor from MoneyEntryFactory or TransactionFactory is then opened in
 * a non-blocking dialog. Tests set the contact, put the amount in referenceField with a FocusOut,
 * tick the first invoice row with tickFirst and press OK, then read the register and payment
 * statuses back. withOptions keeps the Options menu the dialog fills so its items can be fired
 * directly.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.LineEditModel;
import com.meltalor.a.editors.MoneyDirection;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.a.editors.ReportController;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.report.ReceiptPaymentNoticeReport;
import com.meltalor.swt.smartcombo.SmartComboPanel;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.PaymentStatus;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.Formats;
import com.meltalor.ui.OpenCompany;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllocationDialogTest {

    @TempDir
    java.nio.file.Path dir;

    private OpenCompany company;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        parent = new Shell(Display.getDefault());
        company = new OpenCompany(dir.toFile());
        ContactRecord details = new ContactRecord();
        details.name = "Bloggs & Co";
        details.type = ContactType.CUSTOMER;
        // Loaded straight into the contacts store, so tests can pick the customer by name without
        // going through a ContactDialog.
        company.session().getContacts().loadItem(details, new ArrayList());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    /** The editors' services, as ContextConfig hands them on, with windows that show nothing. */
    private ServiceBinder binder() {
        // Windows the editors ask to show are handed to company.shown, where the report test
        // counts them.
        ServiceBinder binder = OpenCompany.editorServices(company.session(), company.shown::add);
        // The command set is filled from the company's context, giving the editors the same
        // commands the open company holds.
        binder.commands = company.context.commands;
        return binder;
    }

    /**
     * Saves a document of the given type for Bloggs & Co with one line at the given unit price,
     * and returns the register's last item after saving. In these tests a line's total comes to
     * 1.2 times its unit price: 40.00 gives a 48.00 credit and 100.00 an invoice paid by 120.00.
     */
    private PaidItem record(DocumentType type, String amount) {
        InvoiceEditor invoice = InvoiceEditor.forNewDocument(binder(), type);
        invoice.getContact().setText("Bloggs & Co");
        ((TransactionEditor2) invoice.getLines().get(0)).setUnitPrice(amount);
        invoice.save();
        List items = company.session().getDocument().register.getItems();
        return (PaidItem) items.get(items.size() - 1);
    }

    /**
     * setChecked raises no event in SWT, so a Selection event with detail CHECK and the row as its
     * item is sent, as a user's tick would raise. The invoice table is found by its SWT.CHECK
     * style bit, as the window can hold other tables.
     */
    private static void tickFirst(AllocationDialog dialog) {
        Table invoices = DialogWidgets.find(dialog.getShell(), Table.class).stream()
                .filter(t -> (t.getStyle() & SWT.CHECK) != 0).findFirst().get();
        TableItem row = invoices.getItem(0);
        row.setChecked(true);
        Event tick = new Event();
        tick.detail = SWT.CHECK;
        tick.item = row;
        invoices.notifyListeners(SWT.Selection, tick);
    }

    /**
     * Opened without blocking, so the test keeps control and works the live widgets.
     */
    private static AllocationDialog opened(AllocationDialog dialog) {
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    /** A new Money Received or Money Paid Out window, open on the type at that index. */
    private AllocationDialog paymentWindow(MoneyDirection direction, int type) {
        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(binder(), direction);
        // Chooses the payment type the window opens on; the tests use 0 where invoices are ticked,
        // 3 for an advance payment and 1 with MONEY_OUT for a supplier payment.
        editor.createSearchModel().setIndex(type);
        return opened(new AllocationDialog(parent, editor));
    }

    /** The first row of the window's table of invoices. */
    private static TableItem firstRow(AllocationDialog dialog) {
        // Same lookup as tickFirst: the first table with the SWT.CHECK style, then its top row.
        return DialogWidgets.find(dialog.getShell(), Table.class).stream()
                .filter(t -> (t.getStyle() & SWT.CHECK) != 0).findFirst().get().getItem(0);
    }

    @Test
    void moneyReceivedPaysTheTickedInvoice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");

        AllocationDialog dialog = paymentWindow(MoneyDirection.MONEY_IN, 0);
        dialog.editor.getSelectedItem().setText("Bloggs & Co");
        // 120.00 is the full total of the 100.00 invoice, so ticking it settles it.
        dialog.referenceField.setText("120.00");
        dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
        tickFirst(dialog);
        DialogWidgets.pressOk(dialog.getShell());

        // Two items: the invoice and the receipt just saved.
        assertEquals(2, company.session().getDocument().register.getItems().size());
        assertEquals(PaymentStatus.PAID, sale.getPaymentStatus());
    }

    @Test
    void eachCustomerPickedFromTheListIsTakenAtOnce() {
        ContactRecord other = new ContactRecord();
        other.name = "Acme Hotels";
        other.type = ContactType.CUSTOMER;
        company.session().getContacts().loadItem(other, new ArrayList());
        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(binder(), MoneyDirection.MONEY_IN);
        AllocationDialog dialog = opened(new AllocationDialog(parent, editor));
        SmartComboPanel customer = DialogWidgets.find(dialog.getShell(), SmartComboPanel.class).get(0);
        // For each name, arrow-down opens the customer combo's popup list and the row is picked
        // there; the editor must hold the name straight after the pick, and the second round shows
        // a later pick replaces the first.
        for (String name : new String[] {"Bloggs & Co", "Acme Hotels"}) {
            Event down = new Event();
            down.keyCode = SWT.ARROW_DOWN;
            DialogWidgets.find(customer, Text.class).get(0).notifyListeners(SWT.KeyDown, down);
            // The popup is a child shell of the dialog; the visible one is the open list.
            Shell popup = Arrays.stream(dialog.getShell().getShells()).filter(Shell::isVisible).findFirst().get();
            Table list = DialogWidgets.find(popup, Table.class).get(0);
            Event click = new Event();
            click.button = 1;
            // A mouse-down with button 1 comes before the selection, in the order a real click on
            // the list raises them.
            list.notifyListeners(SWT.MouseDown, click);
            list.setSelection(Arrays.stream(list.getItems()).filter(i -> i.getText().equals(name)).findFirst().get());
            list.notifyListeners(SWT.Selection, new Event());
            assertEquals(name, editor.getSelectedItem().getText());
        }
    }

    @Test
    void aMissingAmountIsNamedInTheStatusLineWithoutAMnemonic() {
        record(DocumentType.SALES_INVOICE, "100.00");
        AllocationDialog dialog = paymentWindow(MoneyDirection.MONEY_IN, 0);
        dialog.editor.getSelectedItem().setText("Bloggs & Co");
        // The expected text carries no & mnemonic sign, though no amount has been typed yet.
        assertEquals("Amount Received must be entered", dialog.getMessage());
    }

    /** The payment window, keeping the Options menu it fills. */
    private AllocationDialog withOptions(PaymentEditor editor, List<Menu> menus) {
        // Records each menu after the dialog fills it through populateOptionsMenu; menus.get(0) is
        // the first one filled.
        return new AllocationDialog(parent, editor) {
            protected void populateOptionsMenu(Menu menu) {
                super.populateOptionsMenu(menu);
                menus.add(menu);
            }
        };
    }

    private static MenuItem item(Menu menu, String text) {
        return Arrays.stream(menu.getItems()).filter(i -> i.getText().equals(text)).findFirst().get();
    }

    @Test
    void keptOpenAfterSavingTheWindowTakesTheNextPayment() {
        PaidItem first = record(DocumentType.SALES_INVOICE, "50.00");
        PaidItem second = record(DocumentType.SALES_INVOICE, "50.00");
        List<Menu> menus = new ArrayList<Menu>();
        AllocationDialog dialog = opened(withOptions(MoneyEntryFactory.createMoneyEntry(binder(), MoneyDirection.MONEY_IN), menus));
        // The option sits in the Window Options submenu; setSelection fires no Selection event, so
        // the test relies on the item's checked state alone.
        item(item(menus.get(0), "Window Options").getMenu(), "Keep Window Open After Saving").setSelection(true);
        // The type is set on the dialog's own editor after the menus have been filled.
        dialog.editor.createSearchModel().setIndex(0);
        // Each round pays a 50.00 invoice, 60.00 in total, and saves; in the second round the
        // first row is the invoice still unpaid.
        for (int i = 0; i < 2; i++) {
            dialog.editor.getSelectedItem().setText("Bloggs & Co");
            dialog.referenceField.setText("60.00");
            dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
            tickFirst(dialog);
            DialogWidgets.pressOk(dialog.getShell());
        }
        assertEquals(false, dialog.getShell().isDisposed());
        // Four items: two invoices and two receipts, all saved through the one window.
        assertEquals(4, company.session().getDocument().register.getItems().size());
        assertEquals(PaymentStatus.PAID, first.getPaymentStatus());
        assertEquals(PaymentStatus.PAID, second.getPaymentStatus());
        dialog.close();
    }

    @Test
    void keptOpenAfterSavingAnEditedPaymentTheNextTakesItsType() {
        AllocationDialog first = paymentWindow(MoneyDirection.MONEY_IN, 3);
        first.editor.getSelectedItem().setText("Bloggs & Co");
        first.referenceField.setText("60.00");
        first.referenceField.notifyListeners(SWT.FocusOut, new Event());
        // Saved with no invoice ticked, this advance payment is the register's first item, as no
        // invoice was recorded in this test.
        DialogWidgets.pressOk(first.getShell());
        List<Menu> menus = new ArrayList<Menu>();
        Bill advance = (Bill) company.session().getDocument().register.getItems().get(0);
        AllocationDialog dialog = opened(withOptions(TransactionFactory.forBillAllocated(binder(), advance), menus));
        item(item(menus.get(0), "Window Options").getMenu(), "Keep Window Open After Saving").setSelection(true);
        // OK on the unchanged payment saves it; the window stays open for the next payment.
        DialogWidgets.pressOk(dialog.getShell());
        // The edited payment's list holds its own type alone; the next one is an Advance Payment again.
        assertEquals(3, dialog.editor.createSearchModel().getIndex());
        dialog.close();
    }

    @Test
    void aSavedPaymentsMenuPrintsPreviewsEmailsAndExportsItsNotice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");
        // The payment is posted through the journal, allocating 100.00 of the sale, so the dialog
        // is built on a payment that already exists.
        Bill payment = company.session().getJournal().createPosting(sale.getParty(), "P1", sale.getDate(), "Payment", null,
                company.account(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES), company.account(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT),
                new ArrayList(Arrays.asList(new ItemAmount(sale, new Amount("100.00", true)))), null);
        List<Menu> menus = new ArrayList<Menu>();
        // Never opened: the Options menu is already filled when the constructor returns, as
        // menus.get(0) is read straight after.
        AllocationDialog dialog = withOptions(TransactionFactory.forBillAllocated(binder(), payment), menus);
        // Four items are fired but three reports are expected in company.printed, the third being
        // the notice for this payment.
        for (String name : new String[] {"Print...", "Print Preview...", "Email...", "Export to PDF..."})
            item(menus.get(0), name).notifyListeners(SWT.Selection, new Event());
        assertEquals(3, company.printed.size());
        assertEquals(payment, ((ReceiptPaymentNoticeReport) company.printed.get(2)).getSelectedItem());
        assertEquals(null, company.printed.get(0).getErrorMessage());
        // Building the first report's data puts one ReportController into company.shown rather
        // than on screen.
        company.printed.get(0).buildData(false);
        assertEquals(1, company.shown.stream().filter(s -> s instanceof ReportController).count());
        dialog.close();
    }

    @Test
    void aCreditNoteIsAllocatedToTheTickedInvoice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");
        PaidItem credit = record(DocumentType.SALES_CREDIT_NOTE, "40.00");

        // The editor settles the credit note itself, so no contact or type is chosen here.
        PaymentEditor editor = TransactionFactory.forSettlement(binder(), credit);
        AllocationDialog dialog = opened(new AllocationDialog(parent, editor));
        // The editor opens with the credit as a positive amount received.
        assertEquals(Formats.formatMoney(new BigDecimal("48.00")), dialog.referenceField.getText());
        tickFirst(dialog);
        // The whole invoice is more than the credit: refused until the credit's amount is applied.
        assertEquals("Cannot allocate more than the credit note amount of " + Formats.formatMoney(new BigDecimal("48.00")),
                editor.getStatusMessage());
        dialog.referenceField.setText("48.00");
        dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals(PaymentStatus.PAID, credit.getPaymentStatus());
        // 72.00 is the 120.00 invoice total less the 48.00 credit.
        assertEquals(0, new BigDecimal("72.00").compareTo(sale.computeTotal().absValue()));
    }

    /**
     * Returns an unsaved Money Received window for Bloggs & Co with the first invoice ticked
     * before the amount is typed and committed.
     */
    private AllocationDialog moneyReceived(String amount) {
        AllocationDialog dialog = paymentWindow(MoneyDirection.MONEY_IN, 0);
        dialog.editor.getSelectedItem().setText("Bloggs & Co");
        tickFirst(dialog);
        dialog.referenceField.setText(amount);
        dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
        return dialog;
    }

    @Test
    void theInvoiceRowShowsItsNumberOtherPaymentsAndBalance() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");
        // A first receipt of 40.00 is saved, so the second window sees it as an earlier payment.
        DialogWidgets.pressOk(moneyReceived("40.00").getShell());

        AllocationDialog dialog = moneyReceived("25.00");
        TableItem row = firstRow(dialog);
        assertEquals(sale.getCustomerReference(), row.getText(0));
        // Column 4 holds the 40.00 paid before and column 5 the balance: 120.00 less 40.00 less
        // the 25.00 allocated now is 55.00.
        assertEquals(Formats.formatMoney(new BigDecimal("40.00")), row.getText(4));
        assertEquals(Formats.formatMoney(new BigDecimal("55.00")), row.getText(5));
        assertTrue(DialogWidgets.find(dialog.getShell(), Label.class).stream()
                .anyMatch(label -> label.getText().equals("Total Allocated:")));
        // The editor's value is the amount allocated in this window alone.
        assertEquals(Formats.formatMoney(new BigDecimal("25.00")), dialog.editor.getFormattedValue());
    }

    @Test
    void aSavedReceiptOpensForEditingWithItsIdMemoAndTickedInvoice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");
        AllocationDialog first = moneyReceived("120.00");
        first.memoField.setText("Paid by cheque");
        first.memoField.notifyListeners(SWT.FocusOut, new Event());
        DialogWidgets.pressOk(first.getShell());
        List items = company.session().getDocument().register.getItems();

        // Item 1 is the receipt saved after the invoice, reopened for editing.
        AllocationDialog dialog = opened(new AllocationDialog(parent, TransactionFactory.forBillAllocated(binder(), (Bill) items.get(1))));
        assertEquals("REC1", dialog.idField.getText());
        assertEquals("Paid by cheque", dialog.memoField.getText());
        assertEquals("Bloggs & Co", dialog.editor.getSelectedItem().getText());
        TableItem row = firstRow(dialog);
        assertEquals(sale.getCustomerReference(), row.getText(0));
        assertTrue(row.getChecked());
    }

    @Test
    void aSuppliersUnpaidOpeningBalanceIsListedOpenInASupplierPayment() {
        // A supplier with an unpaid opening balance is made through ContactDialog, so the payment
        // below finds it as an open item.
        ContactDialog contact = new ContactDialog(parent, ContactEditor.forNew(ContactType.SUPPLIER, company.session().getContacts(), ""));
        contact.setBlockOnOpen(false);
        contact.open();
        contact.nameText.setText("Acme Supplies");
        // Registered before the Edit link fires, as the Opening Balance window opens during that
        // Selection event.
        DialogWidgets.whenOpen("Opening Balance", shell -> {
            LineEditModel row = (LineEditModel) DialogWidgets.find(shell, Table.class).get(0).getItem(0).getData();
            row.setDate("01/02/2025");
            row.setBalance("600.00");
            DialogWidgets.pressOk(shell);
        });
        DialogWidgets.find(contact.getShell(), Link.class).stream().filter(l -> l.getText().contains("Edit")).findFirst().get()
                .notifyListeners(SWT.Selection, new Event());
        DialogWidgets.pressOk(contact.getShell());

        AllocationDialog dialog = paymentWindow(MoneyDirection.MONEY_OUT, 1);
        dialog.editor.getSelectedItem().setText("Acme Supplies");
        TableItem row = firstRow(dialog);
        // PUR1 is the number the opening balance took; it shows 600.00, nothing paid by other
        // payments and 600.00 still owed.
        assertEquals(Arrays.asList("PUR1", Formats.formatMoney(new BigDecimal("600.00")), Formats.formatMoney(BigDecimal.ZERO),
                Formats.formatMoney(new BigDecimal("600.00"))), Arrays.asList(row.getText(0), row.getText(2), row.getText(4), row.getText(5)));
    }
}
