/*
 * Dialog that imports rows from a CSV file into a document session in two steps. The user types or
 * browses to a path, and the first OK press reads the file under a progress dialog, after which
 * importResult must hold the outcome. refreshResults then swaps the stacked panel from the file
 * chooser to a virtual table of rows and relabels the buttons. When some rows failed, OK becomes
 * 'Continue' and a second press applies the good rows through showResults. Helper listeners and
 * runnables receive this dialog and share its package-visible fields: resultTable, importResult,
 * continueAllowed and the two status images.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.document.DocumentSession;
import com.meltalor.importer.ImportOutcome;
import com.meltalor.importer.ImportResult;
import com.meltalor.importer.RowCallback;
import com.meltalor.journal.ActionGroup;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ImportCsvDialog extends Dialog {
    final DocumentSession session;
    private Text filePathText;
    private Button importButton;
    private Composite stackHolder;
    private StackLayout stackLayout;
    private Label statusLabel;
    private Link helpLink;
    private Composite dialogComposite;
    private Composite csvPanel;
    /**
     * Virtual table whose rows are supplied by the SetData listener that refreshResults installs.
     */
    Table resultTable;
    /**
     * Null until the first read finishes; okPressed uses null to tell the first press from a
     * Continue press.
     */
    ImportResult importResult;
    /**
     * Once true, OK closes the dialog, and refreshResults shows all rows with the 'Import
     * Complete' wording instead of the error-only view.
     */
    boolean continueAllowed;
    /**
     * Both images are created in create() through the display's resource manager, with a default
     * image if a descriptor cannot load.
     */
    Image infoImage;
    Image warningImage;
    private Button browseButton;

    /**
     * Create the dialog.
     */
    public ImportCsvDialog(Shell parentShell, DocumentSession session) {
        super(parentShell);
        this.session = session;
    }

    @Override
    public void create() {
        // super.create() runs createDialogArea and builds the button bar, so every widget field
        // and getButton(OK) is only non-null after this call.
        super.create();
        getShell().setImages(getParentShell().getImages());
        getShell().setText("Import Data");
        // The OK button is kept as importButton so refreshResults can relabel it 'Continue'.
        importButton = getButton(OK);
        importButton.setText("Import");
        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        infoImage = resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.OK));
        warningImage = resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.ERROR));
        // Fonts are set before the labels get their text so the relayout in populateLabels
        // measures the final fonts.
        applyFonts();
        populateLabels();
        filePathText.forceFocus();
    }

    private void applyFonts() {
        WidgetUtils.setFontRecursive(dialogComposite, Fonts.getDialogFont());
        Font buttonFont = Fonts.getButtonFont();
        getButton(CANCEL).setFont(buttonFont);
        getButton(OK).setFont(buttonFont);
        statusLabel.setFont(Fonts.getHeaderFont());
        helpLink.setFont(Fonts.getMessageFont());
        browseButton.setFont(buttonFont);
    }

    private void populateLabels() {
        statusLabel.setText("Import Data from a CSV File");
        String message = "To import data, click 'Browse' to select a CSV file then click 'Import'.  " +
                "For details of the file format, see our <a>help topic</a> on importing data.";
        helpLink.setText(message);
        helpLink.addSelectionListener(new HelpSelectionAdapter(this));
        // The file-selection panel starts on top; refreshResults later replaces it with the table.
        stackLayout.topControl = csvPanel;
        dialogComposite.layout(true, true);
    }

    /**
     * When pressed first time, imports the data. Subsequent times successful
     * samples close the window. If data has some errors user may or may not continue importing good
     * rows.
     */
    @Override
    protected void okPressed() {
        // Choice per press: close once rows may continue or in the Mac no-summary case; if a
        // result already exists this press is 'Continue' and applies the good rows; otherwise this
        // is the first press and the file is read.
        if (continueAllowed || isMacWithoutFile()) {
            close();
        } else if (importResult != null) {
            importRows();
        } else {
            importFromFile();
        }
    }

    /**
     * True only on Mac when a read has finished but produced no summary to apply.
     */
    private boolean isMacWithoutFile() {
        // On Mac, closes the dialog when a result exists but has nothing to import.
        return SwtHackUtils.isMac && importResult != null && importResult.summary == null;
    }

    private void importRows() {
        // same as we continue in the case where no rows failed.
        showResults(importResult.summary);
        refreshResults();
    }

    protected void importFromFile() {
        String filePath = filePathText.getText();
        Shell shell = getShell();
        // An empty or missing path shows a message and returns with importResult unchanged, so the
        // next press tries the file again.
        if (filePath.equals("")) {
            WidgetUtils.showMessage(shell, "Cannot Import", "No file specified. Click 'Browse' to choose a file.");
        } else if (!(new File(filePath)).exists()) {
            WidgetUtils.showMessage(shell, "Cannot Import", "File does not exist. Click 'Browse' to choose a file.");
        } else {
            try {
                // The read runs in a ProgressMonitorDialog; if it throws, the failure comes back
                // wrapped in InvocationTargetException and the result view is not shown.
                WidgetUtils.runInDialog(new ProgressMonitorDialog(shell), createImportOperation(filePath));
            } catch (InvocationTargetException e) {
                WidgetUtils.showMessage(shell, "Cannot Import", "Failed to read data file.");
                return;
            }
            // Only a fully successful read is applied immediately. With some failures the user
            // must press Continue, and NO_ROWS or ALL_ROWS_FAILED apply nothing but still show the
            // result view.
            if (importResult.getStatus() == ImportOutcome.ALL_ROWS_SUCCESSFUL) {
                showResults(importResult.summary);
            }
            refreshResults();
        }
    }

    public IRunnableWithProgress createImportOperation(final String filePath) {
        return new ImportFileRunnable(this, filePath);
    }

    private void refreshResults() {
        statusLabel.setText(buildResultTitle());
        helpLink.setText(buildResultMessage());
        boolean someFailed = importResult.getStatus() == ImportOutcome.SOME_ROWS_FAILED;
        // The view stops at the error rows only when some rows failed and the user has not yet
        // continued.
        boolean stopImport = someFailed && !continueAllowed;
        // always show all rows if only successes or entire import failed
        List rows = stopImport ? importResult.getErrorRows() : importResult.rows;
        // Listeners from an earlier refresh are removed first, so the table never has two
        // listeners filling it from different row lists after Continue.
        for (Listener listener : resultTable.getListeners(SWT.SetData)) {
            resultTable.removeListener(SWT.SetData, listener);
        }
        resultTable.addListener(SWT.SetData, new StatusItemListener(this, rows));
        // Setting the count and then clearing all items makes the virtual table ask SetData for
        // each visible row again, against the new list.
        resultTable.setItemCount(rows.size());
        resultTable.clearAll();
        stackLayout.topControl = resultTable;
        dialogComposite.layout(true, true);
        if (stopImport) {
            importButton.setText("Continue");
        } else {
            // Mac places the buttons in the opposite order, so the button hidden and the one
            // relabelled 'Close' are swapped there; elsewhere OK is hidden and Cancel becomes
            // Close.
            int hiddenButtonIndex = OK, closeButtonIndex = CANCEL;
            if (SwtHackUtils.isMac) {
                hiddenButtonIndex = CANCEL;
                closeButtonIndex = OK;
            }
            getButton(hiddenButtonIndex).setVisible(false);
            getButton(closeButtonIndex).setText("Close");
        }
    }

    /**
     * The SOME_ROWS_FAILED text depends on continueAllowed: before Continue it lists only the
     * error count, and after it gives both counts.
     */
    private String buildResultMessage() {
        switch (importResult.getStatus()) {
        case NO_ROWS:
            return "The data file does not contain any rows.  Check the file contents and try again.";
        case ALL_ROWS_SUCCESSFUL:
            return successCountText() + " row(s) processed successfully. See below for details.";
        case SOME_ROWS_FAILED:
            if (continueAllowed) {
                return successCountText() + " row(s) processed successfully." + LineBreakConstants.LINE_SEPARATOR + errorCountText()
                        + " row(s) contained errors. See below for details.";
            } else {
                return "The CSV file contains " + errorCountText() + " error(s) - see below for details." + LineBreakConstants.LINE_SEPARATOR
                        + "Click 'Continue' to import all other rows.";
            }
        case ALL_ROWS_FAILED:
            return "Brightledger was unable to import any data - see below for error details. " +
                    "For more information, see the <a>help topic</a> on importing data";
        }
        // Reached only for a status that none of the cases above lists.
        throw new RuntimeException();
    }

    private String errorCountText() {
        return formatCount(importResult.getErrorRows().size());
    }

    /**
     * Example: 11 OK rows including the header give a count of 10.
     */
    private String successCountText() {
        // The header row is reported as OK too, so it is left out of the count.
        return formatCount(importResult.getOkRows().size() - 1);
    }

    private String buildResultTitle() {
        switch (importResult.getStatus()) {
        case NO_ROWS:
            return "File Contains No Rows";
        case ALL_ROWS_SUCCESSFUL:
            return "Import Successful";
        case SOME_ROWS_FAILED:
            return continueAllowed ? "Import Complete" : "Warning: Some Rows Cannot Be Imported";
        case ALL_ROWS_FAILED:
            return "Import Failed";
        }
        throw new RuntimeException();
    }

    /**
     * The count is wrapped in BigDecimal so the shared Formats number formatting applies to it.
     */
    private String formatCount(int countInt) {
        BigDecimal count = new BigDecimal(countInt);
        return Formats.formatNumber(count);
    }

    /**
     * Create contents of the dialog.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Two-column grid: the large icon sits in column one, and the status label, help link and
        // stacked panel fill column two.
        dialogComposite = new Composite(parent, SWT.NONE);
        dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        GridLayout gridLayout = new GridLayout(2, false);
        // Mac gets wider margins, with the top and bottom margins set separately.
        if (SwtHackUtils.isMac) {
            gridLayout.marginWidth = 25;
            gridLayout.marginTop = 25;
            gridLayout.marginHeight = 0;
            gridLayout.marginBottom = 10;
            gridLayout.horizontalSpacing = 15;
            gridLayout.verticalSpacing = 5;
        } else {
            gridLayout.marginHeight = 15;
            gridLayout.marginWidth = 15;
            gridLayout.marginBottom = 0;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 5;
        }
        dialogComposite.setLayout(gridLayout);
        Label titleIconLabel = new Label(dialogComposite, SWT.NONE);
        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        titleIconLabel.setImage(resources.createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.CSV_IMPORT_LARGE)));
        GridData imageLayout = new GridData();
        imageLayout.verticalAlignment = SWT.TOP;
        // Spans the three rows of column two: status label, help link and stacked panel.
        imageLayout.verticalSpan = 3;
        titleIconLabel.setLayoutData(imageLayout);
        statusLabel = new Label(dialogComposite, SWT.LEFT);
        helpLink = new Link(dialogComposite, SWT.WRAP);
        GridData secondDescriptionData = new GridData();
        secondDescriptionData.horizontalAlignment = SWT.FILL;
        secondDescriptionData.grabExcessHorizontalSpace = true;
        helpLink.setLayoutData(secondDescriptionData);
        // The StackLayout holds csvPanel and resultTable, and only the one set as topControl is
        // visible.
        stackHolder = new Composite(dialogComposite, SWT.NONE);
        GridData stackHolderData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        stackHolderData.verticalIndent = 10;
        stackHolder.setLayoutData(stackHolderData);
        stackLayout = new StackLayout();
        stackHolder.setLayout(stackLayout);
        csvPanel = new Composite(stackHolder, SWT.NONE);
        GridLayout gl_csvPanel = new GridLayout(2, false);
        gl_csvPanel.marginHeight = 0;
        gl_csvPanel.marginWidth = 0;
        csvPanel.setLayout(gl_csvPanel);
        Label csvFileLabel = new Label(csvPanel, SWT.NONE);
        csvFileLabel.setText("CSV File:");
        GridData gd_fileLabel = new GridData();
        gd_fileLabel.horizontalSpan = 2;
        csvFileLabel.setLayoutData(gd_fileLabel);
        filePathText = new Text(csvPanel, SWT.BORDER);
        GridData fd_filePathText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        filePathText.setLayoutData(fd_filePathText);
        browseButton = new Button(csvPanel, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new ToolbarSelectionAdapter(this));
        setButtonLayoutData(browseButton);
        // SWT.VIRTUAL creates items only when the table needs them, so rows reach the table
        // through the SetData listener and not by adding items.
        resultTable = new Table(stackHolder, SWT.BORDER | SWT.VIRTUAL);
        resultTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        Menu menu = new Menu(getShell());
        MenuItem copyMenuItem = new MenuItem(menu, SWT.PUSH);
        resultTable.setMenu(menu);
        copyMenuItem.setText("&Copy All");
        copyMenuItem.addSelectionListener(new ReloadSelectionAdapter(this));
        // The separator is added to the parent and not to dialogComposite, so it spans the full
        // width above the button bar.
        Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        return dialogComposite;
    }

    protected void copyAllResults() {
        BusyIndicator.showWhile(getShell().getDisplay(), new CopyResultsRunnable(this));
    }

    protected void browseForFile() {
        // SWT.SHEET asks for a sheet attached to the dialog on platforms that support one.
        FileDialog browseDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SHEET);
        browseDialog.setFilterNames(new String[] { "Comma Separated Values (*.csv)", "All Files (*.*)" });
        browseDialog.setText("Import CSV File");
        browseDialog.setFilterExtensions(new String[] { "*.csv", "*.*" });
        browseDialog.setFilterPath(WidgetUtils.getDefaultDirectory());
        String filePath = browseDialog.open();
        // open() returns null when the user cancels, and the current path is then left unchanged.
        if (filePath != null) {
            filePathText.setText(filePath);
        }
    }

    /**
     * Return the initial size of the dialog.
     */
    @Override
    protected Point getInitialSize() {
        return new Point(460, 285);
    }

    @Override
    protected int getShellStyle() {
        // Adds resizing to the default dialog style so the result table can be enlarged.
        return super.getShellStyle() | SWT.RESIZE;
    }

    private RowCallback createImportTask(IProgressMonitor monitor) {
        return new ProgressReporter(this, monitor);
    }

    private void showResults(ActionGroup group) {
        // A null group fails here with IllegalArgumentException before any work is queued on the
        // display.
        Validate.notNull(group);
        BusyIndicator.showWhile(getShell().getDisplay(), new ReadFileRunnable(this, group));
    }
}
