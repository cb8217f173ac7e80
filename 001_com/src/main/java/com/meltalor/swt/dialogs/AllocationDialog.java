/*
 * Edits one entry held by a PaymentEditor. The constructor builds a four-column form, and populate
 * then copies the editor's labels, values, line items and allocations into the widgets. populate
 * runs inside updateWithoutRedraw, and a ChangeCallback holding this dialog is registered on the
 * editor's change notifier. editor.isPayment() decides whether the checkbox invoice table or the
 * editable allocation table is shown. On OK the editor commits; if Keep Window Open is ticked, the
 * dialog swaps in the editor's next entry and rebuilds every field instead of closing.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.ComboSettingsOptions;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.NameSettings;
import com.meltalor.swt.editors.TableViewerFactory;
import com.meltalor.swt.editors.ViewerColumnBase;
import com.meltalor.swt.ui.AllowedCharsVerifier;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;

public class AllocationDialog extends ValidatedDialog { 
    /**
     * startNextEntry replaces this editor, so read the field each time rather than keeping your
     * own reference.
     */
    PaymentEditor editor;
    /**
     * Created in populateOptionsMenu and read by doOk to choose between closing and starting the
     * next entry.
     */
    MenuItem keepOpenItem;
    Composite container;
    private ComboEditor accountField;
    Text idField;
    DateComboEditor dateField;
    /**
     * Created only when editor.hasAccountField() is true, so every use is guarded by that same
     * check.
     */
    private ComboEditor secondaryAccountField;
    Text memoField;
    /**
     * Created only when the editor has allocations, and shown instead of the allocation table when
     * editor.isPayment() is true.
     */
    private CheckboxTableViewer invoiceTable;
    Text referenceField;
    private Text balanceField;
    private Label balanceLabel;
    /**
     * Created only when the editor has line items.
     */
    TableViewer allocationTable;
    private Label allocationLabel;
    private Label invoiceLabel;
    Button showPaidButton;
    private ListComboBox typeCombo;
    private Label vatLabel;
    /**
     * Like vatLabel, this exists only when the editor has line items.
     */
    private ToolbarComposite vatTreatmentField;
    /**
     * This and amountColumn are invoice-table columns with blank headers at creation;
     * populateInvoices fills the headers from the allocations.
     */
    private ViewerColumnBase checkboxColumn;
    private ViewerColumnBase amountColumn;
    /**
     * Made lazily by createTitleImage and reused by later populate calls.
     */
    private ResourceManager titleImages;
    
    /**
     * Order matters here. create() comes first so that container exists when createFields adds to
     * it, and the shell is packed before persistShell is called. fitShellHeight then makes sure
     * the shell is at least its preferred height. Fonts are applied only once the widgets exist,
     * and populate runs last, after the change listener is in place.
     */
    public AllocationDialog(Shell parentShell, PaymentEditor editor) {
        super(parentShell);
        this.editor = editor;
        create();
        createFields();
        getShell().setMinimumSize(300, 300);
        packAndSync();
        getShell().setImages(parentShell.getImages());
        WindowLayouts.persistShell(getShell(), "AllocationWindow");
        fitShellHeight();
        editor.getChangeNotifier().addListener(new ChangeCallback(this));
        applyMacFonts();
        updateWithoutRedraw();
    }

    /**
     * Only on Mac: puts the dialog font on the whole form, sets the button fonts, relabels OK as
     * Save, and gives the balance row and show-paid checkbox the smaller message font.
     */
    private void applyMacFonts() {
        if (SwtHackUtils.isMac) {
            
            WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
            getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
            getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
                
            getButton(IDialogConstants.OK_ID).setText("Save");
            
            balanceLabel.setFont(Fonts.getMessageFont());
            balanceField.setFont(Fonts.getMessageFont());
            
            showPaidButton.setFont(Fonts.getMessageFont());
            SwtHackUtils.setSmallSize(showPaidButton);
        }
    }

    /**
     * Grows only the height and keeps the width. For example, with a preferred height of 420 and a
     * current size of 500x300, the shell becomes 500x420; a current height of 450 is left alone.
     */
    private void fitShellHeight() {
        Shell shell = getShell();
        int minHeight = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        Point size = shell.getSize();
        if (size.y < minHeight) {
            shell.setSize(size.x, minHeight);
        }        
    }

    /**
     * When both tables exist, a TableLayoutRunnable is queued with asyncExec, so it runs on the UI
     * thread after this call returns. The allocation table and its label are hidden before pack.
     * populate later sets each table's visibility again from editor.isPayment().
     */
    private void packAndSync() {
        if (invoiceTable != null && allocationTable != null) {
            getShell().getDisplay().asyncExec(new TableLayoutRunnable(this));
            setTableVisible(allocationTable, allocationLabel, false);
        }
        getShell().pack();
    }

    /**
     * One manager tied to the shell serves every call, so refreshing the title repeatedly does not
     * create a new manager each time.
     */
    private Image createTitleImage() {
        // The images are released with the shell.
        if (titleImages == null)
            titleImages = new LocalResourceManager(JFaceResources.getResources(container.getDisplay()), getShell());
        return titleImages.createImageWithDefault(WidgetUtils.getIconDescriptor(editor.getTitleImage()));
    }

    /**
     * Redraw is switched off while populate changes many widgets and is restored in finally, so an
     * exception from populate cannot leave the shell frozen.
     */
    final void updateWithoutRedraw() {
        try {
            getShell().setRedraw(false);
            populate();
            
        } finally {
            getShell().setRedraw(true);
        }
    }

    /**
     * Reads every displayed value from the editor, so running it again refreshes the whole form
     * after any change.
     */
    private void populate() {
        if (allocationLabel != null) {
            WidgetUtils.setLabelTextIfChanged(allocationLabel, editor.getApplyLabel() + ":");
        }
        if (invoiceLabel != null) {
            WidgetUtils.setLabelTextIfChanged(invoiceLabel, editor.getApplyLabel() + ":");
        }
        // The result records whether the balance label's text changed. Only then is the container
        // laid out again at the end, because a different label length can shift that row.
        boolean balanceLabelChanged = WidgetUtils.setLabelTextIfChanged(balanceLabel, editor.getTotalLabel() + ":");
        setTitleImage(createTitleImage());
        setTitle(editor.getHeading());
        getShell().setText(editor.getWindowTitle());
        
        // Any open cell edit is cancelled before the input is replaced, so an active cell editor
        // does not apply its value to the new rows.
        allocationTable.cancelEditing();
        allocationTable.setInput(editor.getLineItems().getEntries());
        // invoiceTable and its header columns exist only when allocations do, and populateInvoices
        // depends on that.
        if (editor.getAllocations() != null) {
            populateInvoices();
        }
        // The two tables alternate: invoices for a payment, allocation lines otherwise.
        setTableVisible(invoiceTable, invoiceLabel, editor.isPayment());
        setTableVisible(allocationTable, allocationLabel, ! editor.isPayment());
        showPaidButton.setVisible(editor.allowsOverpay());
        
        typeCombo.refresh();
        accountField.refresh();
        
        referenceField.setText(editor.getAmountText());
        idField.setText(editor.getIdText());
        dateField.setDateText(editor.getDateText());
        if (editor.hasAccountField()) {
            secondaryAccountField.refresh();
        }
        memoField.setText(editor.getDescription());
        balanceField.setText(editor.getFormattedValue());
        setMessage(editor.getMessage(), WidgetUtils.messageTypeStyle(editor.getMessageType()));
        // vatLabel and vatTreatmentField were created only under this same condition.
        if (editor.getLineItems() != null) {
            WidgetUtils.setControlVisible(vatLabel, editor.canAllocate());
            WidgetUtils.setControlVisible(vatTreatmentField, editor.canAllocate());
            vatTreatmentField.refresh();
        }
        // Relayout is skipped when the label text is unchanged, which keeps repeated refreshes
        // cheap.
        if (balanceLabelChanged) {
            container.layout(true, true);
        }
    }

    /**
     * The parameters shadow the fields so one helper serves both tables. A viewer that was never
     * created (null) is skipped, and the label is toggled together with its table.
     */
    private void setTableVisible(TableViewer allocationTable, Label allocationLabel, boolean visible) {
        if (allocationTable != null) { 
            WidgetUtils.setControlVisible(allocationTable.getTable(), visible);
            WidgetUtils.setControlVisible(allocationLabel, visible);
        }
    }

    /**
     * Headers are set before the input. The checked elements are set after setInput, because a
     * CheckboxTableViewer can only check elements already present in its input.
     */
    private void populateInvoices() {
        invoiceTable.cancelEditing();
        checkboxColumn.setHeaderText(editor.getAllocations().getNumberHeader());
        amountColumn.setHeaderText(editor.getAllocations().getTotalHeader());
        invoiceTable.setInput(editor.getAllocations().getRows());

        List checkedItems = editor.getAllocations().getCheckedItems();
        invoiceTable.setCheckedElements(checkedItems.toArray(new Object[0]));
    }

    /**
     * Builds only the empty four-column container; createFields fills it with pairs of labels and
     * fields. Mac gets wider margins.
     */
    @Override
    protected Control createMainArea(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(4, false);
        if (SwtHackUtils.isMac) {
            gridLayout.marginWidth = 25;
            gridLayout.marginHeight = 20;
            gridLayout.horizontalSpacing = 10;
        } else {
            gridLayout.marginHeight = 10;
            gridLayout.marginWidth = 15;
            gridLayout.horizontalSpacing = 10;
        }
        container.setLayout(gridLayout);
        return container;
    }
    
    /**
     * Widgets fill the four-column grid from left to right. Row one holds the record account and
     * Date. When a secondary account exists, the reference field spans three columns, which pushes
     * that account's label and combo, then ID, onto the next row; without it, ID shares the
     * reference row. Memo and Type follow, then the optional VAT row, the tables, and a last row
     * split between balance and the show-paid checkbox.
     */
    private void createFields() { 
        new Label(container, SWT.NONE).setText(editor.getRecordName() + ":");
        NameSettings nameSettings = new NameSettings();
        nameSettings.allowNew = false;
        accountField = new ComboEditor(container, editor.computeStatus(), nameSettings);
        // The account combo stays disabled when editor.hasAccount() is false.
        accountField.setEnabled(editor.hasAccount());
        GridData gd_accountField = new GridData();
        gd_accountField.widthHint = 220;
        accountField.setLayoutData(gd_accountField);
        
        Label lblDate = new Label(container, SWT.LEFT);
        lblDate.setText("&Date:");
        lblDate.setLayoutData(new GridData());
        
        dateField = new DateComboEditor(container, SWT.BORDER);
        dateField.getModel().addListener(new DateFieldListener(this));

        new Label(container, SWT.NONE).setText(editor.getLabel() + ":");
        referenceField = TextFactory.createText(container, SWT.BORDER | SWT.SINGLE);
        GridData gd_referenceField = new GridData();
        gd_referenceField.widthHint = 100;
        // The span fills the rest of the reference row, so the secondary account and ID line up on
        // the row below.
        if (editor.hasAccountField()) {
            gd_referenceField.horizontalSpan = 3;
        }
        referenceField.setLayoutData(gd_referenceField);
        referenceField.addVerifyListener(AllowedCharsVerifier.create());
        referenceField.addFocusListener(new TextFocusLostListener(this));
        if (editor.hasAccountField()) {
            String text = editor.getAccountLabel();
            new Label(container, SWT.NONE).setText(text + ":");
    		MotorVehicleSettings vehicleSettings = new MotorVehicleSettings();
    		vehicleSettings.allowNew = true;
	        secondaryAccountField = new ComboEditor(container, editor.getAccountInput(), vehicleSettings);
	        GridData gd_accountField2 = new GridData();
	        gd_accountField2.widthHint = 220;
	        secondaryAccountField.setLayoutData(gd_accountField2);
        }
        
        
        new Label(container, SWT.NONE).setText("&ID:");
        idField = TextFactory.createText(container, SWT.BORDER | SWT.SINGLE);
        idField.addFocusListener(new DescriptionFocusAdapter(this));
               
        new Label(container, SWT.NONE).setText("Journal &Memo:");
        memoField = TextFactory.createText(container, SWT.BORDER | SWT.SINGLE);
        GridData gd_memoField = new GridData();
        gd_memoField.widthHint = 184;
        memoField.setLayoutData(gd_memoField);
        memoField.addFocusListener(new ReferenceFocusAdapter(this));

        new Label(container, SWT.NONE).setText("&Type:");
        typeCombo = new ListComboBox(container, editor.createSearchModel());
        // The date and ID fields are sized to match the type combo
        int textGuideWidth = typeCombo.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
        
        // Subtracting each control's trim makes the outer widths match the type combo. For
        // example, with a 150-pixel combo and a 10-pixel date trim, the date widthHint is 140, and
        // the control is 150 wide once its trim is added back.
        int dateTrimWidth = dateField.getCombo().computeTrim(0, 0, 0, 0).width;
        GridData gd_date = new GridData();
        gd_date.widthHint = textGuideWidth - dateTrimWidth;
        dateField.getCombo().setLayoutData(gd_date);
        GridData gd_id = new GridData();
        gd_id.widthHint = textGuideWidth - idField.computeTrim(0, 0, 0, 0).width;
        idField.setLayoutData(gd_id);
        
        // The VAT label plus a field spanning three columns fills one whole row.
        if (editor.getLineItems() != null) {
            vatLabel = new Label(container, SWT.LEFT);
            vatLabel.setText("VAT Treatment:");
            vatLabel.setLayoutData(new GridData());
            vatTreatmentField = new ToolbarComposite(container,
                    editor.getLineItems().getTreatmentSource());
            GridData vatTreatmentData = new GridData();
            vatTreatmentData.horizontalSpan = 3;
            vatTreatmentField.setLayoutData(vatTreatmentData);
        }
        
        // When both sources exist, both tables are built, with the invoice table placed above the
        // allocation table.
        if (editor.getAllocations() != null) {
            createInvoiceTable();            
        }
        if (editor.getLineItems() != null) {
            createAllocationTable();
        }
        
        // The balance label and value share one composite with no margins, and that composite
        // spans the first two columns of the last row.
        Composite balanceComp = new Composite(container, SWT.NONE);
        GridData gd_balanceComp = new GridData();
        gd_balanceComp.horizontalSpan = 2;
        balanceComp.setLayoutData(gd_balanceComp);
        GridLayout gridLayout3 = new GridLayout(2, false);
        gridLayout3.marginWidth = 0;
        gridLayout3.marginHeight = 0;
        balanceComp.setLayout(gridLayout3);
        
        balanceLabel = new Label(balanceComp, SWT.NONE);
        balanceField = TextFactory.createText(balanceComp, SWT.NONE);
        // Taking the composite's background lets the read-only value sit flush beside its label.
        balanceField.setBackground(balanceComp.getBackground());
        GridData gd_text = new GridData();
        gd_text.widthHint = 100;
        balanceField.setLayoutData(gd_text);
        balanceField.setEditable(false);
        
        // Spans the last two columns, right-aligned, so the checkbox shares the balance row.
        showPaidButton = new Button(container, SWT.CHECK);
        showPaidButton.setText("&Show paid invoices");
        showPaidButton.addSelectionListener(new ToggleSettingListener(this));
        GridData gd_showPaidButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd_showPaidButton.horizontalSpan = 2;
        showPaidButton.setLayoutData(gd_showPaidButton);
    }

    /**
     * Adds a full-width label and table. Column settings are stored under the
     * AllocationAccountTable key at indices 0, 1 and 2.
     */
    private void createAllocationTable() {
        allocationLabel = new Label(container, SWT.NONE);
        GridData gd_allocationLabel = new GridData();
        gd_allocationLabel.horizontalSpan = 4;
        allocationLabel.setLayoutData(gd_allocationLabel);

        allocationTable =
                TableViewerFactory.createTableViewer(container);

        MotorVehicleSettings settings = new MotorVehicleSettings();
        settings.allowNew = true;
        WindowLayouts.setupColumn("AllocationAccountTable", new AccountColumn2(this, allocationTable, settings, "Account", 200).getColumn(), 0);
        
        // The VAT column is added only when VAT is enabled, and in that case the amount header
        // says that it includes VAT.
        boolean hasVat = editor.getLineItems().isVatEnabled();
        if (hasVat) {
            WindowLayouts.setupColumn("AllocationAccountTable", new RowValueColumn(this, allocationTable, new ComboSettingsOptions(), "VAT", 80).getColumn(), 1);
        }
        WindowLayouts.setupColumn("AllocationAccountTable", new AccountFieldColumn(this, allocationTable, SWT.RIGHT,
               "Amount" + (hasVat ? " (inc VAT)" : ""), 110).getTableColumn(), 2);
        GridData gd_table = new GridData(GridData.FILL_BOTH);
        gd_table.horizontalSpan = 4;
        gd_table.heightHint = 80;
        allocationTable.getTable().setLayoutData(gd_table);
    }

    /**
     * Adds six columns in display order. The first and third start with empty headers, which
     * populateInvoices fills. Column widths are persisted under AllocationInvoiceTable, and a
     * CheckStateListener receives changes to the checkboxes.
     */
    private void createInvoiceTable() {
        invoiceLabel = new Label(container, SWT.NONE);
        GridData gd_invoiceLabel = new GridData();
        gd_invoiceLabel.horizontalSpan = 4;
        invoiceLabel.setLayoutData(gd_invoiceLabel);

        invoiceTable = TableViewerFactory.createCheckboxTableViewer(container);

        checkboxColumn = new DescriptionColumn(this, invoiceTable, SWT.LEFT,
                "", 90);
        
        new DescriptionColumnLabel(this, invoiceTable, SWT.LEFT, 
                "Date", 80);
        
        amountColumn = new AccountTextColumn(this, invoiceTable, SWT.RIGHT, 
                "", 85);
        
        new NameColumn(this, invoiceTable, SWT.RIGHT,
                "Amount Applied", 100);
        
        new GsColumnLabelProvider(this, invoiceTable, SWT.RIGHT, 
                "Other Payments", 98);
        
        new LabelColumn(this, invoiceTable, SWT.RIGHT, 
                "Balance", 85);        

        Table table = invoiceTable.getTable();
        table.addMouseMoveListener(new TableTooltipListener(this, table));
        WindowLayouts.persistTableColumns(table, "AllocationInvoiceTable");
        GridData gd_table = new GridData(GridData.FILL_BOTH);
        gd_table.horizontalSpan = 4;
        gd_table.heightHint = 80;
        table.setLayoutData(gd_table);
        invoiceTable.addCheckStateListener(new CheckStateListener(this));
    }


    @Override
    protected void doOk() {
        // Changes are committed before the dialog closes, or, kept open, takes the next entry.
        editor.commit();
        // The menu item is read at save time, so the user can change it between entries.
        if (keepOpenItem.getSelection())
            startNextEntry();
        else
            super.doOk();
    }

    /**
     * The set of fields depends on the editor, so every widget in the container is disposed and
     * rebuilt for the editor from createNext. The change listener is added again because the
     * earlier one was registered on the previous editor's notifier.
     */
    private void startNextEntry() {
        editor.dispose();
        editor = editor.createNext();
        for (Control child : container.getChildren())
            child.dispose();
        createFields();
        packAndSync();
        editor.getChangeNotifier().addListener(new ChangeCallback(this));
        updateWithoutRedraw();
    }
    
    @Override
    public boolean close() {
        // The current editor is disposed before the shell closes.
        editor.dispose();
        return super.close();
    }

    /**
     * Whether OK is allowed is decided entirely by the editor.
     */
    @Override
    protected boolean validate() {
        return editor.isValid();
    }

    /**
     * The standard button bar is placed inside the composite returned by createOptionsArea rather
     * than directly in parent.
     */
    @Override
    protected Control createButtonBar(final Composite parent) {
        return super.createButtonBar(createOptionsArea(parent));
    }

    @Override
    protected void populateOptionsMenu(Menu menu) {
        // Print, email and PDF export appear only once the payment has been saved, and Print
        // Preview is left off on Mac.
        if (editor.getSavedPayment() != null) {
            WidgetUtils.addMenuItem(menu, null, editor.createPrintAction("Print...", PrintExportOption.PRINT));
            if (!SwtHackUtils.isMac)
                WidgetUtils.addMenuItem(menu, null, editor.createPrintAction("Print Preview...", PrintExportOption.PRINT_PREVIEW));
            WidgetUtils.addMenuItem(menu, null, editor.createPrintAction("Email...", PrintExportOption.EMAIL));
            WidgetUtils.addMenuItem(menu, null, editor.createPrintAction("Export to PDF...", PrintExportOption.EXPORT_TO_PDF));
            new MenuItem(menu, SWT.SEPARATOR);
        }
        WidgetUtils.addMenuItem(menu, null, editor.getScheduleAction());
        final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText("Associate with Job or Department...");
        menuItem.addSelectionListener(new SelectionHandler2(this));
        WidgetUtils.addMenuItem(menu, null, editor.getVatAction());
        new MenuItem(menu, SWT.SEPARATOR);
        // This submenu creates keepOpenItem, which doOk reads when saving.
        MenuItem windowOptions = new MenuItem(menu, SWT.CASCADE);
        windowOptions.setText("Window Options");
        windowOptions.setMenu(new Menu(menu));
        keepOpenItem = new MenuItem(windowOptions.getMenu(), SWT.CHECK);
        keepOpenItem.setText("Keep Window Open After Saving");
    }
}
