package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.MoneyDirection;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.PaymentStatus;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.OpenCompany;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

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

    @Test
    void moneyReceivedPaysTheTickedInvoice() {
        InvoiceEditor invoice = InvoiceEditor.forNewDocument(binder(), DocumentType.SALES_INVOICE);
        invoice.getContact().setText("Bloggs & Co");
        ((TransactionEditor2) invoice.getLines().get(0)).setBalance("100.00");
        invoice.save();
        PaidItem sale = (PaidItem) company.session().getDocument().register.getItems().get(0);

        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(binder(), MoneyDirection.MONEY_IN);
        editor.createSearchModel().setIndex(0);
        AllocationDialog dialog = new AllocationDialog(parent, editor);
        dialog.setBlockOnOpen(false);
        dialog.open();
        editor.getSelectedItem().setText("Bloggs & Co");
        dialog.referenceField.setText("100.00");
        dialog.referenceField.notifyListeners(SWT.FocusOut, new Event());
        Table invoices = DialogWidgets.find(dialog.getShell(), Table.class).stream()
                .filter(t -> (t.getStyle() & SWT.CHECK) != 0).findFirst().get();
        TableItem row = invoices.getItem(0);
        row.setChecked(true);
        Event tick = new Event();
        tick.detail = SWT.CHECK;
        tick.item = row;
        invoices.notifyListeners(SWT.Selection, tick);
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals(2, company.session().getDocument().register.getItems().size());
        assertEquals(PaymentStatus.PAID, sale.getPaymentStatus());
    }
}
