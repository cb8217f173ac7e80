/*
 * Opens each Setup dialog on an open company without blocking, fills its widgets, presses OK and
 * checks what the dialog wrote to the document or to global settings. open creates a new parent
 * shell and OpenCompany before each test, and close disposes the shell and then closes the
 * company. Every test therefore starts from a new company. Invalid entries are checked first where
 * a dialog validates: the disabled OK button and the message it shows. The VAT rate test puts the
 * static rates back in finally.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.calendar.CalendarDate;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.TransactionActions;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.swt.smartcombo.SmartComboPanel;
import com.meltalor.ui.DocumentController;
import com.meltalor.ui.Formats;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.OpenCompany;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Setup menu's dialogs on an open company, as the main window's actions create them. */
class SetupDialogsTest {

    @TempDir
    java.nio.file.Path dir;

    /**
     * The company, its controller and the parent shell are remade for every test by open.
     */
    private OpenCompany company;
    private DocumentController app;
    private Shell parent;

    @BeforeEach
    void open() throws Exception {
        parent = new Shell(Display.getDefault());
        company = new OpenCompany(dir.toFile());
        app = company.app;
    }

    @AfterEach
    void close() {
        parent.dispose();
        company.close();
    }

    private static Text dateField(FinancialYearDialog dialog) {
        // The date is typed into the first Text widget inside the start-date picker's combo.
        return DialogWidgets.find(dialog.startDatePicker.getCombo(), Text.class).get(0);
    }

    @Test
    void aNewFinancialYearStartsTheDayAfterTheOldOneEnds() {
        FinancialYearDialog dialog = new FinancialYearDialog(parent, app.getYearEndDateModel());
        dialog.setBlockOnOpen(false);
        dialog.open();
        // Start-new is clicked before typing, and the date typed after it is checked against the
        // current year's start.
        DialogWidgets.click(dialog.startNewButton);
        DialogWidgets.typeDate(dateField(dialog), "01/01/2024");
        // While the date is invalid, OK stays disabled and the model's validate returns the
        // reason.
        assertFalse(DialogWidgets.button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled());
        assertEquals("Date cannot be before current start date", dialog.model.validate());
        // A date after the current start passes validation, and OK saves it as the new financial
        // year start.
        DialogWidgets.typeDate(dateField(dialog), "01/01/2026");
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals(new CalendarDate(2026, 1, 1), app.getDocument().getTransactions().getFinancialYearStart());
    }

    @Test
    void theBusinessDetailsAndVatNumberAreSaved() {
        ContactDetailsDialog dialog = new ContactDetailsDialog(parent, app.getContactDetails());
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The panel class is written out in full, as it is not imported.
        com.meltalor.swt.ui.CompanyDetailsPanel panel =
                DialogWidgets.find(dialog.getShell(), com.meltalor.swt.ui.CompanyDetailsPanel.class).get(0);
        panel.businessName.setText("Test Co Ltd");
        panel.phone.setText("01234 567890");
        // VAT registration is ticked before the number is typed, and the number is then read back
        // from the tax info.
        panel.vatRegistered.setSelection(true);
        panel.vatNumber.setText("GB123456789");
        DialogWidgets.pressOk(dialog.getShell());

        ContactDetails saved = app.getContactDetails().getEntry();
        assertEquals("Test Co Ltd", saved.getName());
        assertEquals("01234 567890", saved.getPhone());
        assertEquals("GB123456789", saved.getTaxInfo().getVatNumber());
        // A null shell means OK closed the dialog.
        assertNull(dialog.getShell());
    }

    @Test
    void theDefaultIdsTypedNumberNewInvoices() {
        TransactionIdDialog dialog = new TransactionIdDialog(parent, app.getNumberingSettings());
        dialog.setBlockOnOpen(false);
        dialog.open();
        Table table = DialogWidgets.find(dialog.getShell(), Table.class).get(0);
        // Row 4, column 1 holds the quote format "QTE#". Left untouched, it yields "QTE1" as the
        // next quote number, as checked at the end.
        assertEquals("QTE#", table.getItem(4).getText(1));
        // Column 2 is the next number; "none" cannot be parsed, so OK is disabled and the error
        // message is set.
        DialogWidgets.editCell(table, 0, 2, "none");
        assertFalse(DialogWidgets.button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled());
        assertEquals("Invalid Next Number", dialog.getErrorMessage());
        DialogWidgets.editCell(table, 0, 2, "42");
        // The format "'INV-'0000" quotes the literal and pads to four digits, so next number 42
        // yields "INV-0042".
        DialogWidgets.editCell(table, 0, 1, "'INV-'0000");
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals("INV-0042", app.getDocument().getNumbering().getNextNumber(TransactionType.SALES_INVOICE));
        assertEquals("QTE1", app.getDocument().getNumbering().getNextNumber(TransactionType.QUOTE));
    }

    @Test
    void theJobChosenBecomesTheDefaultJob() {
        TransactionActions jobs = app.getDocument().getTransactionActions();
        // A job is created and saved before the dialog opens, so its table can list it.
        JobEdit edit = new JobEdit(jobs, null);
        edit.setName("Kitchen Refit");
        edit.save();
        JobDepartmentDialog dialog = new JobDepartmentDialog(parent, app.getJobModel());
        dialog.setBlockOnOpen(false);
        dialog.open();
        Table table = DialogWidgets.find(dialog.getShell(), Table.class).get(0);
        // Row 0 is taken to be the saved job; setSelection fires no event, so Selection is sent by
        // hand.
        table.setSelection(0);
        table.notifyListeners(SWT.Selection, new Event());
        DialogWidgets.pressOk(dialog.getShell());

        assertEquals(jobs.getByKey("Kitchen Refit"), app.getDocument().getSelectionActions().getSelection());
    }

    @Test
    void theDefaultIncomeAccountIsChosenByName() {
        DefaultAccountsDialog dialog = new DefaultAccountsDialog(parent, app.getAccountRows());
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The third SmartComboPanel is the default income account field.
        SmartComboPanel income = DialogWidgets.find(dialog.getShell(), SmartComboPanel.class).get(2);
        income.setText("Nothing Like It");
        // DefaultSelection stands in for pressing Enter. An unknown name leaves the setting
        // unchanged and shows the message in the first CLabel.
        income.notifyListeners(SWT.DefaultSelection, new Event());
        assertEquals("Unknown Default Income Account: 'Nothing Like It'",
                DialogWidgets.find(dialog.getShell(), CLabel.class).get(0).getText());
        // "Bank Interest" must be an account name in a new company for this lookup to succeed.
        income.setText("Bank Interest");
        income.notifyListeners(SWT.DefaultSelection, new Event());
        DialogWidgets.pressOk(dialog.getShell());

        MoneyAccount chosen = (MoneyAccount) app.getDocument().getDefaultAccounts().getMappings()
                .get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        assertEquals("Bank Interest", chosen.getName());
    }

    @Test
    void theNewStandardRateKeepsTheOldOneAsThePreviousRate() throws Exception {
        // The current rates are saved so that finally can restore them for other tests.
        TaxRate standard = TaxRate.standard();
        TaxRate reduced = TaxRate.reduced();
        try {
            DefaultVatRatesDialog dialog = new DefaultVatRatesDialog(parent);
            dialog.setBlockOnOpen(false);
            dialog.open();
            List<Text> rates = DialogWidgets.find(dialog.getShell(), Text.class);
            // Rates are typed with a percent sign and compared after parsing the same strings
            // through Formats.parseRate.
            rates.get(0).setText("21%");
            rates.get(1).setText("6%");
            DialogWidgets.pressOk(dialog.getShell());

            assertEquals(Formats.parseRate("21%"), TaxRate.standard());
            assertEquals(Formats.parseRate("6%"), TaxRate.reduced());
            // Setting a new standard rate keeps the replaced one as the previous standard rate.
            assertEquals(standard, TaxRate.previousStandard());
        } finally {
            // The rates are static settings, so they are restored even when an assertion fails.
            TaxRate.setStandardRate(standard);
            TaxRate.setReducedRate(reduced);
        }
    }

    @Test
    void theEmailTemplateIsSavedAndResetToTheDefault() {
        EmailTemplateDialog dialog = new EmailTemplateDialog(parent);
        dialog.setBlockOnOpen(false);
        dialog.open();
        dialog.subjectText.setText("Your [DOCUMENT_TYPE]");
        dialog.bodyText.setText("Dear customer");
        DialogWidgets.pressOk(dialog.getShell());
        assertEquals("Your [DOCUMENT_TYPE]", EmailTemplates.getSubject());
        assertEquals("Dear customer", EmailTemplates.getBody());

        dialog = new EmailTemplateDialog(parent);
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The reset tool is the first item of the dialog's first tool bar.
        ToolItem reset = DialogWidgets.find(dialog.getShell(), ToolBar.class).get(0).getItem(0);
        reset.notifyListeners(SWT.Selection, new Event());
        DialogWidgets.pressOk(dialog.getShell());
        // After a reset and OK, the body is the default template again.
        assertEquals(EmailTemplates.defaultBodyTemplate, EmailTemplates.getBody());
    }
}
