package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.MoneyDirection;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.PaymentStatus;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.Formats;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.OpenCompany;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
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
        company.session().getBackups().loadItem(details, new ArrayList());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    private static Object nothing(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /** The editors' services, as ContextConfig hands them on, with windows that show nothing. */
    private ServiceBinder binder() {
        ServiceBinder binder = new ServiceBinder();
        binder.returnData = company.session();
        binder.settings = (AccessControl) nothing(AccessControl.class);
        binder.config = (ChangeListener) nothing(ChangeListener.class);
        binder.binder = new ComponentRegistry() {
            public HandlerFactory getHandler(Class type) {
                return item -> { };
            }
        };
        return binder;
    }

    private PaidItem record(DocumentType type, String amount) {
        InvoiceEditor invoice = InvoiceEditor.forNewDocument(binder(), type);
        invoice.getContact().setText("Bloggs & Co");
        ((TransactionEditor2) invoice.getLines().get(0)).setBalance(amount);
        invoice.save();
        List items = company.session().getDocument().register.getItems();
        return (PaidItem) items.get(items.size() - 1);
    }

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

    @Test
    void moneyReceivedPaysTheTickedInvoice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");

        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(binder(), MoneyDirection.MONEY_IN);
        editor.createSearchModel().setIndex(0);
        AllocationDialog dialog = new AllocationDialog(parent, editor);
        dialog.setBlockOnOpen(false);
        dialog.open();
        editor.getSelectedItem().setText("Bloggs & Co");
        dialog.referenceField.setText("120.00");
        dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
        tickFirst(dialog);
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals(2, company.session().getDocument().register.getItems().size());
        assertEquals(PaymentStatus.PAID, sale.getPaymentStatus());
    }

    @Test
    void aCreditNoteIsAllocatedToTheTickedInvoice() {
        PaidItem sale = record(DocumentType.SALES_INVOICE, "100.00");
        PaidItem credit = record(DocumentType.SALES_CREDIT_NOTE, "40.00");

        PaymentEditor editor = TransactionFactory.forSettlement(binder(), credit);
        AllocationDialog dialog = new AllocationDialog(parent, editor);
        dialog.setBlockOnOpen(false);
        dialog.open();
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
        assertEquals(0, new BigDecimal("72.00").compareTo(sale.computeTotal().absValue()));
    }
}
