/*
 * Builds and refreshes a dialog that edits a transaction held by a TransactionDialog model, with
 * header fields, an invoice checkbox table and an account allocation table laid out in a
 * four-column grid. The constructor creates the dialog, adds the fields, queues an asynchronous
 * first refresh and subscribes to the model's status changes. refreshAll copies model values into
 * the widgets with redrawing suspended. The model's allocation mode decides which table is enabled
 * and filled: invoices in allocation mode, account lines otherwise. The button bar and its menu
 * are built from model actions, and print, email and PDF entries are added only when the model is
 * read-only.
 */
package com.meltalor.swt.allocation;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.dialogs.ActionAdapter;
import com.meltalor.swt.dialogs.BulkActionItem;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.swt.ui.IntegerVerifyListener;
import com.meltalor.swt.dialogs.TableNames;
import com.meltalor.swt.ui.controls.AccountOptions;
import com.meltalor.swt.ui.controls.CheckableField;
import com.meltalor.swt.ui.controls.ColumnBase;
import com.meltalor.swt.ui.controls.DateField;
import com.meltalor.swt.ui.controls.SelectorOptions;
import com.meltalor.swt.ui.controls.TableFactory;
import com.meltalor.swt.ui.controls.TaxCodeEditor;
import com.meltalor.swt.util.WindowUtils;

public class AllocationWindow extends BaseDialog {
  /**
   * Source of every displayed value and action; each refresh reads it again, and OK, close and the
   * save check all go to it.
   */
  final TransactionDialog model;
  Composite container;
  CheckableField contactPicker;
  Text idText;
  DateField dateField;
  private CheckableField subjectPicker;
  Text memoText;
  private CheckboxTableViewer invoiceTable;
  Text numberText;
  private Text balanceText;
  private Label balanceLabel;
  TableViewer allocationTable;
  private Label allocationLabel;
  private Label invoiceLabel;
  Button showPaidButton;
  private TypePicker typePicker;
  private ColumnBase referenceColumn;
  private ColumnBase appliedColumn;
  /**
   * Created in fillMenu; updateAllocations fills it with the allocation summary or clears it, so
   * it must exist before any refresh runs.
   */
  private ViewMenu accountHolder;
  /**
   * Built on demand when the allocation table carries VAT and disposed when it stops; null means
   * no VAT column is currently shown.
   */
  TableColumn vatColumn = null;
  /**
   * Header switches between "Amount" and "Amount (inc VAT)" as the VAT column comes and goes.
   */
  private TableColumn amountColumn;
  /**
   * Created lazily in createTitleImage and owned by container, so images made through it are freed
   * when the container is disposed.
   */
  private ResourceManager titleResources;


  /**
   * createFields adds its widgets to container, which must already exist, so it has to follow
   * create(). Sizing (minimum size, pack, height fit) is done before the status listener is added
   * and refreshAll runs.
   */
  public AllocationWindow(Shell parent, TransactionDialog model) {
    super(parent);
    this.model = model;
    create();
    createFields();
    getShell().setMinimumSize(300, 300);
    scheduleInitialRefresh();

    getShell().setImages(parent.getImages());
    TableNames.register(getShell(), "AllocationWindow");
    fitShellHeight();

    model.getStatusChanges().addListener(new StatusRefreshListener(this));
    // Any "Save" text set here for Mac is overwritten by refreshAll, because updateFields sets the
    // OK button from model.getSaveLabel().
    applyMacLayout();
    refreshAll();
  }

  /**
   * Runs only on Mac. It applies the Mac fonts to the buttons, the balance row and the show-paid
   * check box, and shrinks that check box.
   */
  private void applyMacLayout() {
    if (SwtHackUtils.isMac) {
      IconLoader.apply(container, Fonts.getBackground());
      getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
      getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
      getButton(IDialogConstants.OK_ID).setText("Save");
      balanceLabel.setFont(Fonts.getLabelFont());
      balanceText.setFont(Fonts.getLabelFont());
      showPaidButton.setFont(Fonts.getLabelFont());
      SwtHackUtils.setSmallSize(showPaidButton);
    }
  }

  // Grows the shell so that its preferred height is fully visible.
  private void fitShellHeight() {
    Shell shell = getShell();
    int prefHeight = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    Point loc = shell.getSize();
    // For example, a 400x350 shell with a preferred height of 420 becomes 400x420; the width is
    // kept and a taller shell is never shrunk.
    if (loc.y < prefHeight)
      shell.setSize(loc.x, prefHeight);
  }


  /**
   * The queued task runs later on the UI thread through asyncExec. Until a refresh changes it, the
   * allocation section starts disabled, and the shell is packed to its preferred size.
   */
  private void scheduleInitialRefresh() {
    getShell().getDisplay().asyncExec(new InitialRefreshTask(this));
    setSectionEnabled(allocationTable, allocationLabel, false);
    getShell().pack();
  }

  /**
   * One resource manager is reused across refreshes. createImageWithDefault gives a fallback image
   * instead of failing if the field type's descriptor cannot be loaded.
   */
  private Image createTitleImage() {
    if (titleResources == null)
      titleResources = new LocalResourceManager(JFaceResources.getResources(container.getDisplay()), container);
    ResourceManager manager = titleResources;
    return manager.createImageWithDefault(IconLoader.getImageDescriptor(model.getFieldType()));
  }

  /**
   * Redraw is restored in finally, so an exception thrown in updateFields cannot leave the shell
   * unable to paint.
   */
  final void refreshAll() {
    try {
      getShell().setRedraw(false);
      updateFields();
    } finally {
      getShell().setRedraw(true);
    }
  }

  private void updateFields() {
    if (allocationLabel != null)
      IconLoader.setLabelText(allocationLabel, model.getHint() + ":");
    if (invoiceLabel != null)
      IconLoader.setLabelText(invoiceLabel, model.getHint() + ":");
    // Only this label's result decides the relayout. When the call returns true, container is laid
    // out again near the end, while WindowUtils.adjust runs on every refresh.
    boolean needLayout = IconLoader.setLabelText(balanceLabel, model.getTooltip() + ":");
    setTitleImage(createTitleImage());
    setTitle(model.getTitle());
    getShell().setText(model.getTransactionName());
    updateInvoices();
    updateAllocations();
    showPaidButton.setVisible(model.isRequired());
    typePicker.refresh();
    contactPicker.setValue(model.getFormPanel());
    numberText.setText(model.getDateText());
    idText.setText(model.getIdText());
    dateField.setValue(model.getAmountText());
    // subjectPicker is created in createFields under this same condition, so it is null whenever
    // the model has no account selector.
    if (model.isAccountSelectable())
      subjectPicker.setValue(model.getAccountSelector());
    memoText.setText(model.getReference());
    balanceText.setText(model.getFormattedTotal());
    setMessage(model.getStatusText(), IconLoader.getStatusIcon(model.getStatusType()));
    getButton(IDialogConstants.OK_ID).setText(model.getSaveLabel());
    if (needLayout)
      container.layout(true, true);
    WindowUtils.adjust(getShell());
  }

  /**
   * Active only when the model is not in allocation mode, the opposite of updateInvoices, so
   * exactly one of the two tables is usable at a time.
   */
  private void updateAllocations() {
    // Closes any open cell editor before its row set is replaced.
    allocationTable.cancelEditing();
    boolean active = !model.isAllocationMode();
    setSectionEnabled(allocationTable, allocationLabel, active);
    if (active) {
      // The VAT column is only shown while the allocation table carries VAT.
      boolean hasVat = model.getAllocationTable().hasVat();
      if (hasVat && vatColumn == null) {
        // The new column is registered as index 1 of AllocationAccountTable. That slot lies
        // between Account (0) and Amount (2), which createAllocationTable keeps free for it.
        vatColumn = new VatTableColumn(this, allocationTable, new TaxCodeEditor(), "VAT", 80, 1).build();
        TableNames.register("AllocationAccountTable", vatColumn, 1);
        amountColumn.setText("Amount (inc VAT)");
      } else if (!hasVat && vatColumn != null) {
        vatColumn.dispose();
        vatColumn = null;
        amountColumn.setText("Amount");
      }
      allocationTable.setInput(model.getAllocationTable().getItems());
      accountHolder.setItems(model.getAllocationTable().getSummary());
    } else {
      // Null input empties the viewer, and the summary menu is cleared too while the section is
      // inactive.
      allocationTable.setInput(null);
      accountHolder.setItems(null);
    }
  }

  /**
   * Turns a table and its heading label on or off together; both the invoice and allocation
   * sections use it.
   */
  private void setSectionEnabled(TableViewer contactTable, Label label,
      boolean active) {
    IconLoader.setEnabled(contactTable.getTable(), active);
    IconLoader.setEnabled(label, active);
  }

  private void updateInvoices() {
    invoiceTable.cancelEditing();
    boolean active = model.isAllocationMode();
    if (active) {
      referenceColumn.setValues(model.getLineItemTable().getReferences());
      appliedColumn.setValues(model.getLineItemTable().getAppliedValues());
      invoiceTable.setInput(model.getLineItemTable().getItems());
      List<?> checked = model.getLineItemTable().getCheckedItems();
      // setCheckedElements must come after setInput because it only checks elements already in the
      // viewer; the model's list is passed as an array.
      invoiceTable.setCheckedElements(checked.toArray(new Object[0]));
    } else {
      invoiceTable.setInput(null);
    }
    // Runs in both branches, so the invoice section is disabled whenever the model leaves
    // allocation mode.
    setSectionEnabled(invoiceTable, invoiceLabel, active);
  }

  @Override
  protected Control createMainArea(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(4, false);
    if (SwtHackUtils.isMac) {
      layout.marginWidth = 25;
      layout.marginHeight = 20;
      layout.horizontalSpacing = 10;
    } else {
      layout.marginHeight = 10;
      layout.marginWidth = 15;
      layout.horizontalSpacing = 10;
    }
    container.setLayout(layout);
    return container;
  }
  
  /**
   * Widgets are added in reading order, and the grid flows them left to right four cells per row,
   * with each label followed by its control. Reordering lines moves fields on screen.
   */
  private void createFields() {
    new Label(container, SWT.NONE).setText(model.getLabel() + ":");
    AccountOptions options = new AccountOptions();
    options.allowEmpty = false;
    contactPicker = new CheckableField(container, model.getFormPanel(), options);
    contactPicker.setValue(model.hasAccountSelector());
    model.getValueChanges().addListener(new ValueChangeListener(this));
    GridData gd = new GridData();
    gd.widthHint = 220;
    contactPicker.setLayoutData(gd);

    
    Label no = new Label(container, SWT.LEFT);
    no.setText("&Date:");
    no.setLayoutData(new GridData());
    dateField = new DateField(container, SWT.BORDER);
    dateField.getTextField().addListener(new DateChangeListener(this));
    
    new Label(container, SWT.NONE).setText(model.getPlainLabel() + ":");
    numberText = TextFactory.create(container, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.widthHint = 100;
    // With an account selector, the number field spans the rest of its row and the selector starts
    // the next row. Without one, the ID label and field fill the row after it.
    if (model.isAccountSelectable())
      gridData.horizontalSpan = 3;
    numberText.setLayoutData(gridData);
    // The shared IntegerVerifyListener instance filters what may be typed into the number field.
    numberText.addVerifyListener(IntegerVerifyListener.getInstance());
    numberText.addFocusListener(new ReferenceFocusListener(this));
    
    if (model.isAccountSelectable()) { 
      new Label(container, SWT.NONE).setText(model.getErrorText() + ":");
      SelectorOptions selectorOptions = new SelectorOptions();
      selectorOptions.allowEmpty = true;
      subjectPicker = new CheckableField(container, model.getAccountSelector(), selectorOptions);
      GridData data = new GridData();
      data.widthHint = 220;
      subjectPicker.setLayoutData(data);
    }

    new Label(container, SWT.NONE).setText("&ID:");
    idText = TextFactory.create(container, SWT.BORDER | SWT.SINGLE);
    idText.addFocusListener(new IdFocusListener(this));
    
    new Label(container, SWT.NONE).setText("Journal &Memo:");
    memoText = TextFactory.create(container, SWT.BORDER | SWT.SINGLE);
    GridData gridData2 = new GridData();
    gridData2.widthHint = 184;
    memoText.setLayoutData(gridData2);
    memoText.addFocusListener(new MemoFocusListener(this));

    new Label(container, SWT.NONE).setText("&Type:");
    typePicker = new TypePicker(container, model.createValidationState());
    // Date and ID fields are sized to line up with the type picker.
    int columns = typePicker.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
    GridData pickerData = new GridData();
    // widthHint is a client width, so the control's trim is subtracted. For example, a 150-pixel
    // picker and a 6-pixel trim give 144, making the outer widths equal.
    pickerData.widthHint = columns - dateField.getControl().computeTrim(0, 0, 0, 0).width;
    dateField.getControl().setLayoutData(pickerData);
    pickerData = new GridData();
    pickerData.widthHint = columns - idText.computeTrim(0, 0, 0, 0).width;
    idText.setLayoutData(pickerData);
    // Each table and its heading span all four columns, so they sit below the header rows.
    createInvoiceTable();
    createAllocationTable();
    
    // The balance row takes two cells with a label and a read-only text. The show-paid check box
    // takes the other two, right-aligned.
    Composite buttons = new Composite(container, SWT.NONE);
    GridData data = new GridData();
    data.horizontalSpan = 2;
    buttons.setLayoutData(data);
    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    buttons.setLayout(gl);
    balanceLabel = new Label(buttons, SWT.NONE);
    balanceText = TextFactory.create(buttons, SWT.NONE);
    // The read-only balance text takes its parent's background, so it reads like a label.
    balanceText.setBackground(buttons.getBackground());
    GridData gridData3 = new GridData();
    gridData3.widthHint = 100;
    balanceText.setLayoutData(gridData3);
    balanceText.setEditable(false);

    showPaidButton = new Button(container, SWT.CHECK);
    showPaidButton.setText("&Show paid invoices");
    showPaidButton.addSelectionListener(new PaidInvoicesSelectionListener(this));
    GridData pb = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    pb.horizontalSpan = 2;
    showPaidButton.setLayoutData(pb);
  }

  /**
   * Account is registered as index 0 and Amount as 2, leaving 1 for the optional VAT column.
   * FILL_BOTH with an 80-pixel height hint lets the table grow with the window.
   */
  private void createAllocationTable() {
    allocationLabel = new Label(container, SWT.NONE);
    GridData gd2 = new GridData();
    gd2.horizontalSpan = 4;
    allocationLabel.setLayoutData(gd2);
    allocationTable = TableFactory.createTable(container);
    SelectorOptions selectorOptions = new SelectorOptions();
    selectorOptions.allowEmpty = true;
    TableNames.register("AllocationAccountTable", 
        new AccountSelectorColumn(this, allocationTable, selectorOptions, "Account", 200).build(), 
        0);
    amountColumn = new AmountColumn(this, allocationTable, SWT.RIGHT, "Amount", 110).getColumn();
    TableNames.register("AllocationAccountTable", amountColumn, 2);
    GridData data2 = new GridData(GridData.FILL_BOTH);
    data2.horizontalSpan = 4;
    data2.heightHint = 80;
    allocationTable.getTable().setLayoutData(data2);
  }

  /**
   * Six columns are added to the checkbox viewer; reference and applied start with empty headers.
   * Mouse moves feed TooltipMouseListener, and each check toggle is written back to its row by
   * InvoiceCheckStateListener.
   */
  private void createInvoiceTable() {
    invoiceLabel = new Label(container, SWT.NONE);
    GridData gd = new GridData();
    gd.horizontalSpan = 4;
    invoiceLabel.setLayoutData(gd);
    invoiceTable = TableFactory.createCheckboxTable(container);
    referenceColumn = new ReferenceNumberColumn(this, invoiceTable, SWT.LEFT, "", 90);
    new DateColumn(this, invoiceTable, SWT.LEFT, "Date", 80);
    appliedColumn = new AppliedColumn(this, invoiceTable, SWT.RIGHT, "", 85);
    new AmountAppliedColumn(this, invoiceTable, SWT.RIGHT, "Amount Applied", 100);
    new OtherPaymentsColumn(this, invoiceTable, SWT.RIGHT, "Other Payments", 98);
    new BalanceColumn(this, invoiceTable, SWT.RIGHT, "Balance", 85);
    Table swt = invoiceTable.getTable();
    swt.addMouseMoveListener(new TooltipMouseListener(this, swt));
    TableNames.register(swt, "AllocationInvoiceTable");
    GridData data2 = new GridData(GridData.FILL_BOTH);
    data2.horizontalSpan = 4;
    data2.heightHint = 80;
    swt.setLayoutData(data2);
    invoiceTable.addCheckStateListener(new InvoiceCheckStateListener(this));
  }

  @Override
  protected void handleOk() {
    model.ok();
  }

  @Override
  public boolean close() {
    model.resetState();
    return super.close();
  }

  @Override
  protected boolean canSave() {
    return model.isAvailable();
  }

  @Override
  protected Composite createButtonRow(Composite parent) {
    Composite bar = super.createButtonRow(parent);
    if (model.isReadOnly())
      addAction(bar, model.createPrintAction());
    MenuManager manager = new MenuManager();
    fillMenu(manager);
    addMenu(bar, manager);
    return bar;
  }

  /**
   * Read-only transactions get output entries first: print preview (not on Mac), email and PDF
   * export, then a separator. Payment, tax code, VAT and the account summary item follow, with a
   * Window Options submenu holding keep-open.
   */
  protected void fillMenu(MenuManager manager) {
    if (model.isReadOnly()) {
      if (!SwtHackUtils.isMac)
        manager.add(new AllocationAction(this, model.createPrintPreviewAction()));
      manager.add(new AllocationAction(this, model.createEmailAction()));
      manager.add(new AllocationAction(this, model.createExportPdfAction()));
      manager.add(new Separator());
    }
    accountHolder = new ViewMenu();
    manager.add(new ActionAdapter(model.getPaymentAction()));
    manager.add(new ActionAdapter(model.getTaxCodeAction()));
    manager.add(new BulkActionItem(new ActionAdapter(model.getVatAction())));
    manager.add(accountHolder.getMenuItem());
    manager.add(new Separator());
    MenuManager windowMenu = new MenuManager("Window Options");
    windowMenu.add(new BulkActionItem(new ActionAdapter(model.createKeepOpenAction())));
    manager.add(windowMenu);
  }
}
