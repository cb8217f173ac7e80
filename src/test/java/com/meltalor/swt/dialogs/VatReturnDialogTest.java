/*
 * Each test opens a company in a temporary directory and records one invoice of 100.00 plus 20.00
 * VAT with a chosen VAT treatment, then drives a dialog on it. The first test takes the VAT return
 * wizard to Finish with the payment box ticked. It then expects a second register item that pays
 * 20.00 against the tax liability account. The second test shows the EU VAT reclaim notice for an
 * EU service purchase and dismisses it for good. It then expects EuVatRefundNotice.create to
 * return null.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.EuVatRefundNotice;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.a.editors.YearMonthSelector;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.Formats;
import com.meltalor.ui.OpenCompany;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VatReturnDialogTest {

    @TempDir
    java.nio.file.Path dir;

    private OpenCompany company;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        parent = new Shell(Display.getDefault());
        // Each test gets its own company in the temporary directory, and close disposes the shell
        // before closing the company.
        company = new OpenCompany(dir.toFile());
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    /** A sale or purchase of 100.00 with 20.00 VAT, dated in the guide's first period. */
    private void record(VatTreatment vat) {
        DocumentSession session = company.session();
        // The default account mappings are keyed by DefaultAccount constants.
        Map accounts = session.getDefaultAccounts().getMappings();
        MoneyAccount income = (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        // A single line of 100.00 against the default income account at the standard rate, with
        // 20.00 VAT.
        List lines = Arrays.asList(new AccountLineItem(income, new Amount("100.00", true), TaxRate.standard(),
                new Amount("20.00", true)));
        ContactRecord details = new ContactRecord();
        details.name = "Bloggs & Co";
        details.type = ContactType.CUSTOMER;
        // A new customer contact is created from these details, with an empty second list.
        Contact2 customer = session.getContacts().loadItem(details, new ArrayList());
        // The invoice is dated at the start of YearMonthSelector.defaultPeriod and paid into the
        // default account, with VAT going to the tax liability account.
        session.getLedger().createAccount(lines, YearMonthSelector.defaultPeriod().start, "Consulting", "MO-1",
                customer, "", (MoneyAccount) accounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT),
                session.getDefaultAccounts().getTaxLiabilityAccount(), vat, null, null, null);
    }

    @Test
    void theGuideShowsBox5AndRecordsItsPayment() {
        record(VatTreatment.forSale(null));
        DocumentSession session = company.session();
        Map accounts = session.getDefaultAccounts().getMappings();
        // The item callback does nothing, so only the register itself records the outcome.
        ServiceBinder binder = OpenCompany.editorServices(session, item -> { });

        // Both report callbacks passed to the payment editor are no-ops.
        VatReturnDialog dialog = new VatReturnDialog(parent, new VatPaymentEditor(binder, report -> { }, report -> { }));
        dialog.setBlockOnOpen(false);
        dialog.open();
        VatReturnWizard wizard = (VatReturnWizard) dialog.getWizard();
        // Next moves from the return's boxes to the payment page.
        DialogWidgets.click(DialogWidgets.button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
        // The return's boxes: the payment page's message names box 5, the sale's VAT.
        String due = Formats.formatMoney(new BigDecimal("20.00"));
        assertTrue(DialogWidgets.find(dialog.getShell(), Label.class).stream()
                .anyMatch(l -> l.getText().startsWith("Your VAT return indicates that " + due)));
        // Next would ask, in a message box, whether to save the details as PDF: the payment page's
        // box is ticked from here, and Finish records the payment.
        wizard.recordPaymentButton.setSelection(true);
        // Finish records the payment because the record-payment box was ticked just before.
        DialogWidgets.click(DialogWidgets.button(dialog.getShell(), IDialogConstants.FINISH_LABEL));
        // Pending events are drained until readAndDispatch finds none, so any work queued by
        // Finish has run before the register is read.
        while (parent.getDisplay().readAndDispatch()) {
        }

        List recorded = session.getDocument().register.getItems();
        // Two items are expected: the sale recorded in setup first, then the payment.
        assertEquals(2, recorded.size());
        InvoiceTransaction2 payment = (InvoiceTransaction2) recorded.get(1);
        assertSame(accounts.get(DefaultAccount.TAX_LIABILITY), ((AccountLineItem) payment.getLineItems().get(0)).getAccount());
        // compareTo ignores scale, so 20.0 and 20.00 both match, and absValue makes the check
        // independent of the total's sign.
        assertEquals(0, new BigDecimal("20.00").compareTo(payment.getTotal().absValue()));
    }

    @Test
    void theReclaimNoticeListsTheEuPurchasesAndCanBeDismissedForGood() {
        // An EU service purchase where the supplier collects the VAT, which is the case the
        // reclaim notice lists.
        record(new VatTreatment(TransactionDirection.PURCHASE, SupplyKind.SERVICE, TaxRegion.EU,
                VatScheme.SUPPLIER_COLLECTS_VAT, null, null));
        VatReclaimDialog dialog = new VatReclaimDialog(parent, EuVatRefundNotice.create(company.session()));
        dialog.setBlockOnOpen(false);
        dialog.open();
        Table rows = DialogWidgets.find(dialog.getShell(), Table.class).get(0);
        // Two rows are expected, the purchase and a total row, with the total row's second column
        // reading "TOTAL:".
        assertEquals(2, rows.getItemCount());
        assertEquals("TOTAL:", rows.getItem(1).getText(1));
        DialogWidgets.click(DialogWidgets.button(dialog.getShell(), "Do not show this message again"));
        DialogWidgets.pressOk(dialog.getShell());

        // After the notice is dismissed for good, asking for it again on the same session gives
        // null.
        assertNull(EuVatRefundNotice.create(company.session()));
    }
}
