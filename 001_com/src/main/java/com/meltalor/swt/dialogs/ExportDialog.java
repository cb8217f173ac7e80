/*
 * Exports the current business's data to CSV files in a folder the user picks, covering accounts,
 * customers, suppliers and transactions, each row made of quoted fields cut to fixed widths. The
 * dialog collects a folder and either all transactions or a date range; the range defaults to the
 * current financial year. On OK it checks the dates and folder, asks before overwriting existing
 * files, then runs an ExportTask under a busy cursor. The task hands any IOException back through
 * a one-element array. The export methods share openOutputFile, quoteField and fileName, so every
 * entity file gets the same naming and encoding.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import app.calendar.CalendarDate;
import app.calendar.CalendarFormatter;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.document.TransactionBatch;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.DocumentController;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.FileUtils;
import com.meltalor.util.TextUtils;
import com.meltalor.AppLog;

import lombok.SneakyThrows;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class ExportDialog extends Dialog {

    /**
     * Source of all exported data and of the business name used in file names; the constructor
     * rejects null.
     */
    private final DocumentController book;
    private static final CalendarFormatter dateFormat = new CalendarFormatter("dd/MM/yyyy");
    /**
     * No grouping and exactly two decimals with at least one integer digit: 1234.5 becomes 1234.50
     * and 0.5 becomes 0.50, using the default locale's decimal separator.
     */
    private static final DecimalFormat amountFormat = new DecimalFormat("#######0.00");
    /**
     * Zero in the same pattern, written as the last field of every journal line.
     */
    private static final String zeroAmount = amountFormat.format(BigDecimal.ZERO);
    /**
     * Lower bound for the start date when All Transactions is chosen or the start field is empty.
     */
    CalendarDate earliestDate = new CalendarDate(1980, 1, 1);
    DateComboEditor fromDate;
    DateComboEditor toDate;
    Text folderText;
    /**
     * When selected, readDate ignores both typed dates and returns its defaults.
     */
    private Button allTransactionsButton;

    public ExportDialog(Shell parentShell, DocumentController book) {
        super(parentShell);
        Validate.notNull(book);
        this.book = book;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() runs createDialogArea, so fromDate, toDate, folderText and the OK button exist
        // only after this call; every following line depends on it.
        create();
        getShell().setImages(parentShell.getImages());
        getShell().pack();
        initDateRange();
        getShell().setText("Export Data");
        folderText.setText(SwtHackUtils.getDocDataDir());
        applyFonts();
        getButton(Dialog.OK).setText("Export");
    }

    private void applyFonts() {
        Font buttonFont = Fonts.getButtonFont();
        getButton(Dialog.CANCEL).setFont(buttonFont);
        getButton(Dialog.OK).setFont(buttonFont);
    }
    
    private void initDateRange() {
        CalendarDate from = book.getDocument().getTransactions().getFinancialYearStart();
        // One full financial year, start plus twelve months minus one day: a year beginning on the
        // 1st of a month ends on the last day of the month before, twelve months later.
        CalendarDate to = from.plusMonths(12).plusDays(-1);
        fromDate.setDateText(Formats.formatDate(from));
        toDate.setDateText(Formats.formatDate(to));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite top = new Composite(parent, SWT.NONE);
        top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The outer grid has zero margins so only the inner grid's margins show; it stacks the
        // content area above a separator.
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        top.setLayout(layout);

        Composite dialogArea = new Composite(top, SWT.NONE);
        dialogArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Three columns: the icon fills the first and spans 8 rows, and each later row spans the
        // remaining two.
        layout = new GridLayout(3, false);
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 25;
            layout.marginTop = 25;
            layout.marginHeight = 0;
            layout.marginBottom = 10;
            layout.horizontalSpacing = 15;
            layout.verticalSpacing = 5;
        } else {
            layout.marginHeight = 15;
            layout.marginWidth = 15;
            layout.marginBottom = 0;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 5;
        }
        dialogArea.setLayout(layout);

        // Icon on LHS
        Label icon = new Label(dialogArea, SWT.NONE);
        icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.CSV_EXPORT_LARGE)));
        GridData iconData = new GridData();
        iconData.verticalSpan = 8;
        iconData.verticalAlignment = SWT.TOP;
        icon.setLayoutData(iconData);

        Label title = new Label(dialogArea, SWT.NONE);
        title.setText("Export Data to CSV Files (Sage\u2122 Format)");
        GridData titleData = new GridData();
        titleData.horizontalSpan = 2;
        title.setLayoutData(titleData);

        Label info = new Label(dialogArea, SWT.WRAP);
        String infoText = "Brightledger will save the data for this business to four CSV files in the folder shown below."
                + " These files can be then be opened in a spreadsheet program or imported into Sage\u2122 software products.";
        info.setText(infoText);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        info.setLayoutData(gridData);
        gridData = new GridData();
        // This GridData replaces the one set just above; the width hint gives the wrapping label a
        // fixed width so its height can be computed.
        gridData.widthHint = 390;
        gridData.horizontalSpan = 2;
        info.setLayoutData(gridData);

        addSpacer(dialogArea);

        addCaptionLabel(dialogArea, "Export To Folder:");
        folderText = new Text(dialogArea, SWT.BORDER);
        folderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button button = new Button(dialogArea, SWT.PUSH);
        button.setText("Browse...");
        // setButtonLayoutData installs a GridData, which the cast below needs; the negative indent
        // pulls Browse toward the folder field.
        setButtonLayoutData(button);
        ((GridData) button.getLayoutData()).horizontalIndent = -5;
        button.addSelectionListener(new ExportFolderSelectionAdapter(this));

        addSpacer(dialogArea);
        addCaptionLabel(dialogArea, "Include:");
        Composite group = new Composite(dialogArea, SWT.NONE);
        // Four columns: All Transactions spans all four, then the dated radio, from field, "to"
        // label and to field share one row.
        GridLayout groupLayout = new GridLayout(4, false);
        groupLayout.horizontalSpacing = 0;
        group.setLayout(groupLayout);

        allTransactionsButton = new Button(group, SWT.RADIO);
        allTransactionsButton.setSelection(true);
        allTransactionsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
        allTransactionsButton.setText("All Transactions");

        Button datedButton = new Button(group, SWT.RADIO);
        datedButton.setText("Transactions dated  ");
        fromDate = new DateComboEditor(group, SWT.BORDER);
        GridData dateWidth = new GridData();
        dateWidth.widthHint = 105;
        fromDate.getCombo().setLayoutData(dateWidth);
        new Label(group, SWT.NONE).setText("  to  ");
        toDate = new DateComboEditor(group, SWT.BORDER);
        toDate.getCombo().setLayoutData(dateWidth);

        SelectionListener checkboxEnable = new CheckboxEnableListener(this, datedButton);
        allTransactionsButton.addSelectionListener(checkboxEnable);
        datedButton.addSelectionListener(checkboxEnable);
        // Called once with a null event so the starting state follows the default All Transactions
        // selection; the listener must accept a null event.
        checkboxEnable.widgetSelected(null);

        // One listener watches both date models, so editing either date notifies it.
        DateRangeListener drl = new DateRangeListener(this);
        fromDate.getModel().addListener(drl);
        toDate.getModel().addListener(drl);

        // Added to top, not to the three-column grid, so the separator runs under the whole
        // content area.
        new Label(top, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        WidgetUtils.setFontRecursive(dialogArea, Fonts.getDialogFont());
        title.setFont(Fonts.getHeaderFont());
        button.setFont(Fonts.getButtonFont());
        return dialogArea;
    }

    private void addCaptionLabel(Composite dialogArea, String string) {
        Label label = new Label(dialogArea, SWT.LEFT);
        label.setText(string);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);
    }

    private void addSpacer(Composite dialogArea) {
        Label spacer = new Label(dialogArea, SWT.NONE);
        GridData spacerData = new GridData();
        spacerData.horizontalSpan = 2;
        spacerData.heightHint = 5;
        spacer.setLayoutData(spacerData);
    }

    @Override
    protected void okPressed() {
        SwtHackUtils.forceFocusOut(getShell());
        // Each check below that fails shows its own message (readDate does this itself) and
        // returns without closing, so the user can correct the input.
        CalendarDate from = readDate(fromDate, earliestDate);
        if (from == null) return;
        CalendarDate to = readDate(toDate, CalendarDate.MAX_DATE);
        if (to == null) return;
        String dirText = folderText.getText().trim();
        File dir = new File(dirText);
        // A missing path, a regular file and an empty field (new File("")) all fail this test.
        if (!dir.isDirectory()) {
            WidgetUtils.showMessage(this.getShell(), "Invalid Folder Location", "The selected location does not appear to be a valid folder." + LineBreakConstants.lineSeparator + "Click 'Browse' to choose a folder.");
            return;
        }
        // true means the user declined, so nothing is written and the dialog stays open.
        if (confirmOverwrite(dir)) return;
        // BusyIndicator takes a Runnable, which cannot throw a checked exception; this array lets
        // the task hand an IOException back.
        IOException[] errHolder = new IOException[] { null };
        // showWhile runs the task on this thread before returning, so errHolder holds its final
        // value on the next line.
        BusyIndicator.showWhile(getShell().getDisplay(), new ExportTask(this, dir, from, to, errHolder));
        if (errHolder[0] != null) {
            AppLog.logInfo("Export Data Failed", errHolder[0]);
            WidgetUtils.showMessage(this.getShell(), "File Error", "An error occurred writing to file." + LineBreakConstants.lineSeparator + "Check the drive is not full or read-only.");
            return;
        }
        String msg = "The following files have been created:";
        // Lists each entity's file name in copyValues order, the same names the export used.
        for (EntityType entity : EntityType.copyValues()) {
            msg += LineBreakConstants.lineSeparator + fileName(entity);
        }
        WidgetUtils.showMessageBox(getShell(), "Export Complete", msg, SWT.OK | SWT.ICON_INFORMATION);
        // Only the success path reaches here; this closes the dialog.
        super.okPressed();
    }

    /**
     * Returns defaultDate when All Transactions is selected or the field is blank, otherwise the
     * parsed date; on unparsable text it shows an error and returns null, which okPressed treats
     * as stop. Example: a date range with an empty to field gives CalendarDate.MAX_DATE, so there
     * is no upper limit.
     */
    private CalendarDate readDate(DateComboEditor dateControl, CalendarDate defaultDate) {
        if (allTransactionsButton.getSelection() || dateControl.getText().equals("")) {
            return defaultDate;
        }
        String str = dateControl.getText();
        try {
            return Formats.parseDateStrict(str);
        } catch (ParseException e) {
            WidgetUtils.showMessage(getShell(), "Invalid Date", "Invalid Date: " + str);
            return null;
        }
    }

    @SneakyThrows
    final void exportTransactions(File dir, AccountCodeMapper codeMapper, CalendarDate from, CalendarDate to) {
        PrintStream out = openOutputFile(dir, EntityType.TRANSACTIONS);
        List<Account> accounts = book.getDocument().getDocument().getLedger().getAccountList();
        TransactionBatch batchController = book.getDocument().getTransactions();
        List<DocumentBase> payments = batchController.sortedByDate();
        for (Account rawAcct : accounts) {
            if (rawAcct.isHeading()) {
                MoneyAccount account = (MoneyAccount) rawAcct;
                Amount amt = batchController.amountFor(from, account);
                if (!amt.isZero()) {
                    String accountCode = codeMapper.journalCode(rawAcct);
                    String reference = "O/BAL";
                    String description = "Opening Balance";
                    writeJournalLine(out, from, accountCode, reference, description, amt);
                }
            }
        }
        for (DocumentBase tran : payments) {

            CalendarDate tranDate = tran.getDate();
            // Both ends are inclusive: a transaction dated exactly from or to is exported.
            if (tranDate.isBefore(from) || tranDate.isAfter(to)) {
                continue;
            }
            writeTransactionEntries(out, codeMapper, tran);
        }
        // PrintStream never throws on a failed write and only sets an error flag, so this check is
        // the only failure signal; the stream is closed before throwing.
        if (out.checkError()) {
            out.close();
            throw new IOException();
        }
        out.close();
    }

    /**
     * Writes one line per posting, each carrying the transaction's date, description and number.
     */
    private void writeTransactionEntries(PrintStream out, AccountCodeMapper codeMapper, DocumentBase tran) {
        for (Posting line : (List<Posting>) tran.getLines()) {
            String accountCode = codeMapper.journalCode(line.getAccount());
            writeJournalLine(out, tran.getDate(), accountCode, tran.getDescription(), tran.getNumber(), line.getAmount());
        }
    }

    /**
     * Writes ten quoted fields, each cut to the width given: type, blank, account code, blank,
     * date, reference, description, amount, the code T9 and a zero amount. The sign picks the type
     * and the amount is written unsigned: -12.5 gives JD and 12.50, while 0 or 12.5 give JC.
     */
    private void writeJournalLine(PrintStream out, CalendarDate date, String accountCode, String reference, String description, Amount amt) {
        out.print(quoteField(amt.isNonNegative() ? "JC" : "JD", 2)); out.print(',');
        out.print(quoteField("", 8)); out.print(',');
        out.print(quoteField(accountCode, 8)); out.print(',');
        out.print(quoteField("", 3)); out.print(',');
        out.print(quoteField(dateFormat.format(date), 10)); out.print(',');
        out.print(quoteField(reference, 30)); out.print(',');
        out.print(quoteField(description, 60)); out.print(',');
        out.print(quoteField(amountFormat.format(amt.absValue()), 11)); out.print(',');
        out.print(quoteField("T9", 3)); out.print(',');
        out.print(quoteField(zeroAmount, 11));
        out.println();
    }

    /**
     * Writes one code,name row for each MoneyAccount and skips every other kind of account.
     * Collections.sort reorders the list object returned by getAccountList in place.
     */
    @SneakyThrows
    void exportAccounts(File dir, AccountCodeMapper mapper) {
        PrintStream out = openOutputFile(dir, EntityType.ACCOUNTS);
        List<Account> accounts = book.getDocument().getDocument().getLedger().getAccountList();
        // Codes are handed out in this order; the ledger keeps its accounts unordered.
        Collections.sort(accounts, Ledger.ACCOUNT_ORDER);
        for (Account account : accounts) {
            if (!(account instanceof MoneyAccount)) {
                continue;
            }
            out.print(quoteField(mapper.accountCode(account), 8)); out.print(',');
            out.print(quoteField(account.getName(), 60));
            out.println();
        }
        if (out.checkError()) {
            out.close();
            throw new IOException();
        }
        out.close();
    }

    /**
     * Writes one row per contact of the given type: the customers file for CUSTOMER, the suppliers
     * file for any other type. Each row has ten fields: reference, name, five address lines,
     * contact name, phone and fax. The error flag is checked after every row, so a failure stops
     * at the first bad row.
     */
    @SneakyThrows
    void exportContacts(File dir, ReferenceGenerator refGen, ContactType type) {
        PrintStream out = openOutputFile(dir, type == ContactType.CUSTOMER ? EntityType.CUSTOMERS : EntityType.SUPPLIERS);
        List<Contact2> contacts = book.getDocument().getDocument().getContacts().getAll();
        for (Contact2 contact : contacts) {
            if (contact.getContactType() != type) {
                continue;
            }
            String reference = refGen.baseReference(contact);
            // Always exactly five address fields, padded with blanks, so every row has the same
            // column count.
            String[] addressLines = splitLines(contact.getBillToAddress(), 5);
            out.print(quoteField(reference, 8)); out.print(',');
            out.print(quoteField(contact.getName(), 60));
            for (String addressLine : addressLines) {
                out.print(',');
                out.print(quoteField(addressLine, 60));
            }
            out.print(',');
            out.print(quoteField(contact.getContactName(), 30)); out.print(',');
            out.print(quoteField(contact.getPhone1(), 30)); out.print(',');
            out.print(quoteField(contact.getFax(), 30));
            out.println();
            if (out.checkError()) {
                out.close();
                throw new IOException();
            }
        }
        out.close();
    }

    @SneakyThrows
    private PrintStream openOutputFile(File dir, EntityType entity) {
        File outputFile = new File(dir, fileName(entity));
        PrintStream out;
        try {
            out = new PrintStream(outputFile, "windows-1252");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Returns exactly maxLines strings: the first non-empty lines, then empty strings. Each
     * character of the separator is a delimiter and runs of them give no token, so with a newline
     * separator "A\n\nB" and 5 give A, B and three blanks. Lines after the fifth are dropped.
     */
    private String[] splitLines(String string, int maxLines) {
        String[] ret = new String[maxLines];
        StringTokenizer tokenize = new StringTokenizer(string, LineBreakConstants.lineSeparator);
        int i = 0;
        while (i < maxLines && tokenize.hasMoreTokens()) {
            ret[i++] = tokenize.nextToken();
        }
        while (i < maxLines) {
            ret[i++] = "";
        }
        return ret;
    }

    /**
     * Removes quote characters before truncating, so the cut counts only kept text, and the added
     * surrounding quotes are not counted: say "hi" now with length 6 becomes "say hi".
     */
    private String quoteField(String string, int length) {
        string = TextUtils.replaceSharpS(string);
        return "\"" + truncate(string.replaceAll("\\\"", ""), length) + "\"";
    }

    /**
     * Keeps the first maxLength characters; shorter strings are returned whole.
     */
    static String truncate(String string, int maxLength) {
        return string.substring(0, Math.min(string.length(), maxLength));
    }

    /**
     * Returns true, meaning stop, only when at least one target file exists and the user does not
     * press OK; with no existing files it returns false without prompting.
     */
    private boolean confirmOverwrite(File dir) {
        List<String> filenames = new ArrayList<String>();
        for (EntityType entity : EntityType.copyValues()) {
            String filename = fileName(entity);
            File file = new File(dir, filename);
            if (file.exists()) {
                filenames.add(filename);
            }
        }
        if (!filenames.isEmpty()) {
            String msg = "The following files exist and will be overwritten:";
            for (String filename : filenames) {
                msg += LineBreakConstants.lineSeparator + filename;
            }
            int clicked = WidgetUtils.showMessageBox(getShell(), "Confirm Overwrite", msg, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
            if (clicked != SWT.OK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the business name as a prefix only when it is non-empty, then sanitizes the whole name:
     * a business named North with label L gives North - L.csv before sanitizing.
     */
    private String fileName(EntityType entity) {
        String companyName = book.getDocument().getDocument().getContactDetails().getName();
        String bareName = entity.label + ".csv";
        String joinedName = companyName.length() == 0 ? bareName : companyName + " - " + bareName;
        return FileUtils.sanitizeFileName(joinedName);
    }

}
