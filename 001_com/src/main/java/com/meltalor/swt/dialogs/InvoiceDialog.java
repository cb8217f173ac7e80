/*
 * Builds and runs an editing window for one invoice-style document, where an InvoiceEditor model
 * supplies every value and action and receives all saves. The constructor calls create(), then
 * createControls() stacks three sections in a one-column container: a customer row, a coloured
 * body with header fields, the line table and totals, and a tax/payment row. It then sizes the
 * shell, registers listeners on the model's notifiers and calls refresh(). refresh() is the one
 * path from model to widgets. updateColors() tints the controls gathered in styledControls and
 * editableControls with colours keyed by the model's selected DocumentType.
 */
package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.meltalor.ui.ImageResource;
import com.meltalor.ui.NamedEntry;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.ComboItemData;
import com.meltalor.swt.smartcombo.ComboItemStyle;
import com.meltalor.swt.smartcombo.SmartComboPanel;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DefaultTextDialog;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ComboSettingsOptions;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.NameSettings;
import com.meltalor.swt.editors.NetTermsOptions;
import com.meltalor.swt.editors.TableViewerFactory;

/**
 * Subclasses ValidatedDialog and overrides its hooks for the main area, OK handling, closing,
 * validation, the button bar and the options menu, so the base class decides when each of these
 * runs.
 */
public class InvoiceDialog extends ValidatedDialog
{
  /**
   * Root composite, assigned only in createMainArea; every row hangs off it, so createControls can
   * only run after create() has produced it.
   */
  private Composite container;
  /**
   * Line table for the model's lines; populate() replaces its input on each refresh and cancels
   * any open cell edit first.
   */
  private TableViewer lineViewer;

  /**
   * Controls that take the document type's plain background in updateColors(); setIndent() adds
   * every label and link made through createLabel and createLink, and the section builders add
   * panels and fillers.
   */
  private List styledControls = new ArrayList();
  /**
   * Field-like controls that get the lightened background in updateColors(), including the
   * read-only subtotal, VAT and total texts.
   */
  private List editableControls = new ArrayList();
  /**
   * Keyed by DocumentType, filled in createColors() and disposed by ColorDisposeListener2 when the
   * container is disposed.
   */
  Map backgroundColors;
  /**
   * Keyed by DocumentType like backgroundColors; the accent paints bodyPanel, which shows as a
   * one-pixel frame, and the title text.
   */
  Map accentColors;

  /**
   * Holds all displayed state and the commands behind the menus; the constructor registers two
   * listeners on it, and close() removes them through removeListeners().
   */
  final InvoiceEditor invoiceModel;
  private ComboEditor customerCombo;
  Text shipToText;
  Text invoiceNoText;
  Text supplierCreditNoText;
  DateComboEditor dateField;
  SmartComboPanel commentCombo;
  Text journalMemoText;
  private Text subtotalText;
  private Text vatAmountText;
  private Text totalText;
  Button pricesIncludeVatCheck;
  private ComboEditor termsCombo;
  private Link paidAppliedLink;
  Text paidAppliedText;
  private Text balanceDueText;
  private Label customerLabel;
  private ToolbarComposite vatTreatmentCombo;
  private Label shipToLabel;
  private Label titleLabel;
  private Composite bodyPanel;
  private Label invoiceNoLabel;
  private Label supplierCreditNoLabel;
  private Label termsLabel;
  private Label balanceDueLabel;
  private Label documentTypeLabel;
  /**
   * Shown only when the model reports more than one document type; populate() toggles it through
   * WidgetUtils.setControlVisible.
   */
  private ListComboBox documentTypeCombo;
  /**
   * Null whenever the model has no per-line VAT; updateVatColumn() creates or disposes it so it
   * exists only while isVatPerLine() is true.
   */
  private TableColumn vatColumn;
  /**
   * Gives up or regains width whenever the per-line VAT column is added or removed, so the table
   * keeps roughly its total width.
   */
  private TableColumn descriptionColumn;
  private Link vatLink;
  private Button freeTextButton;
  /**
   * Both menu items are created in populateOptionsMenu and read by populate(), so that hook must
   * have run before the first refresh().
   */
  MenuItem keepOpenItem;
  MenuItem updatePriceItem;
  
  public InvoiceDialog(Shell shell, InvoiceEditor invoiceModel)
  {
    super(shell);
    // Adds a maximize box on top of the base dialog's shell style; this has to happen before
    // create() builds the shell.
    setShellStyle(getShellStyle() | SWT.MAX);
    this.invoiceModel = invoiceModel;

    // create() builds the shell and calls createMainArea, which sets container; createControls()
    // below depends on that field.
    create();
    createControls();
    getShell().setMinimumSize(300, 300);
    // Size the shell for a few empty line rows, then clear them again.
    lineViewer.getTable().setItemCount(5);
    getShell().pack();
    // Dropping back to zero rows keeps the packed shell size; the real rows arrive when populate()
    // sets the table input.
    lineViewer.getTable().setItemCount(0);

    getShell().setImages(shell.getImages());
    
    WindowLayouts.persistShell(getShell(), "InvoiceWindow");

    // Both listeners get this dialog, so the model keeps a reference to it until close() calls
    // removeListeners().
    invoiceModel.getLineNotifierView().addListener(new ChangeNotifierB(this));
    invoiceModel.getChangeNotifier().addListener(new RefreshCallback3(this));

    // The first refresh runs only after every widget and menu item exists, because populate()
    // touches all of them.
    refresh();
  }

  /**
   * Goes straight to the inherited close, bypassing this class's close(), which only removes the
   * model listeners.
   */
  protected void closeWindow()
  {
    super.close();
  }

  /**
   * The finally block turns redraw back on even if populate() throws; otherwise the shell would
   * stay frozen.
   */
  final void refresh()
  {
    try
    {
      // Suspend drawing while the widgets are updated.
      getShell().setRedraw(false);
      populate();
    }
    finally {
      getShell().setRedraw(true);
    }    
  }

  /**
   * Copies the whole model state into the widgets in one pass and never reads widget values back;
   * changes flow the other way through the listeners attached while the controls were built.
   */
  private void populate()
  {
    setMessage(invoiceModel.getStatusMessage(), WidgetUtils.messageTypeStyle(invoiceModel.getStatusSeverity()));
    customerLabel.setText(invoiceModel.getPartyTitle() + ":");
    customerCombo.refresh();
    shipToText.setText(invoiceModel.getAddress());
    shipToLabel.setVisible(invoiceModel.isSalesInvoice());
    shipToText.setVisible(invoiceModel.isSalesInvoice());
    invoiceNoLabel.setText(invoiceModel.getNumberLabel() + ":");
    invoiceNoText.setText(invoiceModel.getNumber());
    supplierCreditNoText.setText(invoiceModel.getReference());
    supplierCreditNoLabel.setText(invoiceModel.getReferenceLabel() + ":");
    dateField.setDateText(invoiceModel.getDate());
    commentCombo.setContents(invoiceModel.getDescription(), items(invoiceModel.getAccountNames()), 0);
    // Payment terms label and combo appear together only for models with payment terms.
    termsLabel.setVisible(invoiceModel.hasPaymentTerms());
    termsCombo.setVisible(invoiceModel.hasPaymentTerms());
    journalMemoText.setText(invoiceModel.getExtraDetails());
    subtotalText.setText(invoiceModel.getFormattedNet());
    vatAmountText.setText(invoiceModel.getFormattedVat());
    totalText.setText(invoiceModel.getFormattedGross());
    pricesIncludeVatCheck.setSelection(invoiceModel.isTaxInclusive());
    termsCombo.refresh();
    String vatText = "VAT";
    // Link markup makes the label clickable only when tax is enabled; otherwise it is plain text
    // and UpdateInvoiceSelectionAdapter has nothing to select.
    if (invoiceModel.isTaxEnabled()) {
      vatText = "<a>" + vatText + "</a>";
    }
    vatLink.setText(vatText + ":");
    // The paid amount can be typed only when the model is in paid-today mode; otherwise it is
    // display-only but still shows the amount.
    paidAppliedText.setEditable(invoiceModel.isPaidToday());
    paidAppliedText.setText(invoiceModel.getAmountPaid());

    balanceDueText.setText(invoiceModel.getFormattedBalance());
    String paidText = invoiceModel.getPaidTodayLabel();
    // The paid label becomes clickable link markup only in read-only mode; SelectionRefreshAdapter
    // receives its clicks.
    if (invoiceModel.isReadOnly()) {
      paidText = "<a>" + paidText + "</a>";
    }
    paidAppliedLink.setText(paidText + ":");
    balanceDueLabel.setText(invoiceModel.getBalanceLabel() + ":");
    // All four payment fields share one visibility rule, allowsCreditNote(), so they show or hide
    // as a block.
    paidAppliedLink.setVisible(invoiceModel.allowsCreditNote());
    paidAppliedText.setVisible(invoiceModel.allowsCreditNote());
    balanceDueLabel.setVisible(invoiceModel.allowsCreditNote());
    balanceDueText.setVisible(invoiceModel.allowsCreditNote());
    titleLabel.setText(invoiceModel.getTypeLabel());
    vatTreatmentCombo.refresh();
    // Colours are applied after the texts are set and before the final layout, so a change of
    // document type repaints in the same refresh.
    updateColors();
    setTitle(invoiceModel.getTitle());
    getShell().setText(invoiceModel.getDocumentLabel());
    final ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(invoiceModel.getAccountCategory());
    // The image comes from the display's JFace resource manager for the category descriptor, so
    // this dialog does not dispose it.
    setTitleImage((Image)JFaceResources.getResources(getShell().getDisplay()).get(descriptor));
    // The VAT column is added or removed before setInput below, so the new input is shown with the
    // right set of columns.
    updateVatColumn();
    lineViewer.cancelEditing();
    lineViewer.setInput(invoiceModel.getLines());
    // An empty selection is set on purpose when the model has no selected line, which clears
    // whatever row was highlighted before.
    StructuredSelection selection = new StructuredSelection();
    if (invoiceModel.getSelectedLine() != null) {
      selection = new StructuredSelection(invoiceModel.getSelectedLine());
    }
    lineViewer.setSelection(selection);
    documentTypeCombo.refresh();
    WidgetUtils.setControlVisible(documentTypeLabel, invoiceModel.hasMultipleTypes());
    WidgetUtils.setControlVisible(documentTypeCombo.getCombo(), invoiceModel.hasMultipleTypes());
    keepOpenItem.setSelection(invoiceModel.isAutoFill());
    updatePriceItem.setSelection(invoiceModel.isAutoPopulatePrices());
    // On the Mac, applyFonts() has already fixed the OK label to Save, so only other platforms
    // switch between Save and OK here.
    if (!SwtHackUtils.isMac) {
      getButton(IDialogConstants.OK_ID).setText(invoiceModel.isAutoFill() ? "Save" : "OK");
    }
    // Passing true for changed and all re-lays out every descendant, which is needed because
    // labels changed length and several controls changed visibility.
    container.layout(true, true);
  }

  /**
   * Works from the current state, so repeated calls do nothing unless isVatPerLine() has changed
   * since the column was last added or removed.
   */
  private void updateVatColumn()
  {
    if (invoiceModel.isVatPerLine()) {
      if (vatColumn == null) {
        addVatColumn();
      }
    }
    else {
      if (vatColumn != null) {
        removeVatColumn();
      }
    }
  }

  /**
   * Redraw is suspended while the column is created and widths adjusted, and the finally block
   * restores it even on failure.
   */
  private void addVatColumn()
  {
    lineViewer.getTable().setRedraw(false);
    try {
      vatColumn = new ReportColumn(this, lineViewer, 
              SWT.RIGHT,
              5,
              "VAT Amount", 80).createColumn();
      WindowLayouts.setupColumn("InvoiceLines", vatColumn, 4);
      // The new column's width is taken from the description column, with a floor of 20: 220 - 80
      // gives 140, while 90 - 80 would give 10 and is raised to 20.
      int width = descriptionColumn.getWidth() - vatColumn.getWidth();
      if (width < 20) {
        width = 20;
      }
      descriptionColumn.setWidth(width);
    }
    finally {
      lineViewer.getTable().setRedraw(true);
    }
  }

  private void removeVatColumn()
  {    
    // The width is read before dispose, because a disposed column can no longer report it; it is
    // then handed back to the description column, so 140 + 80 restores 220.
    int width = vatColumn.getWidth();
    vatColumn.dispose();
    vatColumn = null;
    descriptionColumn.setWidth(descriptionColumn.getWidth() + width);
  }

  /**
   * Looks up both colours by the type selector's current DocumentType; a type with no map entry
   * yields null, which SWT treats as the default colour.
   */
  private void updateColors()
  {
    DocumentType type = (DocumentType)invoiceModel.getTypeSelector().getSelected();
    final Color accent = (Color)accentColors.get(type);
    bodyPanel.setBackground(accent);
    titleLabel.setForeground(accent);

    Color background = (Color)backgroundColors.get(type);
    for (Object object : styledControls) {
      Control control = (Control)object;
      control.setBackground(background);
    }
    // The field colour is derived from the background with a lighten amount of 70 for purchase
    // invoices and 60 for every other type; this method disposes the returned Color after
    // assigning it, so each refresh makes a fresh one.
    Color border = WidgetUtils.lightenColor(background, type == DocumentType.PURCHASE_INVOICE ? 70 : 60);
    for (Object object : editableControls) {
      Control control = (Control)object;
      control.setBackground(border);
    }
    border.dispose();
  }

  /**
   * Turns the model's NamedEntry list into ComboItems by name, in the same order; an empty list
   * gives an empty array.
   */
  private ComboItem[] items(List data)
  {
    ComboItem[] items = new ComboItem[data.size()];
    for (int i = 0; i < items.length; i++) {
      final NamedEntry entry = (NamedEntry)data.get(i);
      items[i] = new ComboItem(entry.getName());
    }
    return items;
  }

  @Override
  protected Control createMainArea(Composite parent)
  {
    container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    if (SwtHackUtils.isMac) {
      layout.marginWidth = 25;
      layout.marginHeight = 20;
      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 10;
    }
    else {
      layout.marginHeight = 10;
      layout.marginWidth = 15;
      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 10;
    }
    container.setLayout(layout);

    return container;
  }
  
  /**
   * Order matters: the rows are added to the one-column container top to bottom, and fonts come
   * last so the recursive dialog font reaches every control before the title font replaces it on
   * titleLabel.
   */
  private void createControls()
  {
    createCustomerRow();
    createLinesSection();
    createTaxRow();
    applyFonts();
  }

  private void applyFonts()
  {
    WidgetUtils.setFontRecursive(container, JFaceResources.getDialogFont());
    createTitleFont();
    // freeTextButton is created only on the Mac, so this Mac-only branch is the one place that
    // dereferences it.
    if (SwtHackUtils.isMac) {
      Font messageFont = JFaceResources.getFontRegistry().get("com.meltalor.messagefont");
      freeTextButton.setFont(messageFont);
      Font buttonFont = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
      getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
      getButton(IDialogConstants.OK_ID).setFont(buttonFont);
      getButton(IDialogConstants.OK_ID).setText("Save");
    }
  }

  private void createTitleFont()
  {
    final FontData fd = SwtHackUtils.isMac ? new FontData("Lucida Grande", 16, SWT.BOLD) : new FontData("Lucida Sans", 14, SWT.BOLD);
    // This Font is made here rather than taken from a registry, which is why it needs its own
    // dispose listener.
    final Font titleFont = new Font(titleLabel.getDisplay(), fd);
    titleLabel.setFont(titleFont);
    // This Font is owned here; it is tied to the title label's disposal through FontDisposeListener.
    titleLabel.addDisposeListener(new FontDisposeListener(this, titleFont));
  }

  private void createCustomerRow()
  {
    Composite row1 = new Composite(container, SWT.NONE);
    row1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Four columns hold customer label, customer combo, document type label and document type
    // combo in one line.
    GridLayout layout = new GridLayout(4, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    row1.setLayout(layout);
    customerLabel = new Label(row1, SWT.NONE);
    customerLabel.setText("Customer:");
    NameSettings options = new NameSettings();
    options.allowNew = true;
    customerCombo = new ComboEditor(row1, invoiceModel.getContactSelector(), options);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    data.widthHint = 300;
    customerCombo.setLayoutData(data);
    documentTypeLabel = new Label(row1, SWT.LEFT);
    documentTypeLabel.setText("Document &Type:");
    documentTypeCombo = new ListComboBox(row1, invoiceModel.getTypeSelector());
    documentTypeCombo.getCombo().setItems(new String[] {"Purchase Credit Note"});
    documentTypeCombo.getCombo().select(0);
  }

  private void createLinesSection()
  {
    bodyPanel = new Composite(container, SWT.NONE);
    bodyPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
    FillLayout fillLayout = new FillLayout();
    fillLayout.marginWidth = 1;
    fillLayout.marginHeight = 1;
    // A FillLayout margin of 1 leaves a one-pixel rim of bodyPanel around bodyBackground, so the
    // accent colour shows as a thin frame around the body background.
    bodyPanel.setLayout(fillLayout);
    Composite bodyBackground = new Composite(bodyPanel, SWT.NONE);
    // The colour maps are built here, once container exists and before anything calls
    // updateColors().
    createColors();
    styledControls.add(bodyBackground);
    GridLayout bodyLayout = new GridLayout(1, false);
    bodyLayout.marginWidth = 10;
    bodyBackground.setLayout(bodyLayout);
    Composite detailPanel = new Composite(bodyBackground, SWT.NONE);
    detailPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Five columns: the title spans the first row, Invoice No, a filler and Ship To fill the
    // second, and the Ship To text spans three rows, so the supplier and date rows each need two
    // empty labels to fill columns three and four.
    GridLayout detailLayout = new GridLayout(5, false);
    detailLayout.marginWidth = 0;
    detailLayout.verticalSpacing = SwtHackUtils.isMac ? 5 : 2;
    detailPanel.setLayout(detailLayout);

    titleLabel = new Label(detailPanel, SWT.NONE);
    styledControls.add(titleLabel);

    titleLabel.setText("Invoice");
    GridData titleGridData = new GridData(GridData.FILL_HORIZONTAL);
    titleGridData.horizontalSpan = 5;
    titleLabel.setLayoutData(titleGridData);
    invoiceNoLabel = createLabel(detailPanel, "Invoice No:", 0);
    GridData invoiceData = new GridData();
    invoiceData.widthHint = 95;
    invoiceNoText = createText(detailPanel, invoiceData, SWT.SINGLE);
    editableControls.add(invoiceNoText);
    invoiceNoText.addFocusListener(new FieldFocusLostHandler(this));

    Label separatorLabel = new Label(detailPanel, SWT.NONE);
    separatorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    styledControls.add(separatorLabel);
    shipToLabel = createLabel(detailPanel, "&Ship To:", 0);
    GridData shipToData = new GridData();
    shipToData.widthHint = 160;
    shipToData.verticalSpan = 3;
    shipToData.verticalAlignment = SWT.FILL;
    shipToData.grabExcessVerticalSpace = false;
    shipToData.heightHint = 50;
    shipToText = createText(detailPanel, shipToData, SWT.MULTI | SWT.V_SCROLL);
    shipToText.addFocusListener(new NameCommitListener(this));
    editableControls.add(shipToText);

    supplierCreditNoLabel = createLabel(detailPanel, "Supplier Credit No:", 0);
    GridData supplierData = new GridData();
    supplierData.widthHint = 95;
    supplierCreditNoText = createText(detailPanel, supplierData, SWT.SINGLE);
    supplierCreditNoText.addFocusListener(new FocusTextCommitListener(this));
    editableControls.add(supplierCreditNoText);
    new Label(detailPanel, SWT.NONE);
    new Label(detailPanel, SWT.NONE);
    createLabel(detailPanel, "&Date:", 0);
    GridData dateData = new GridData();
    // Adds a text field's border trim to 95 so the date combo's outer width lines up with the
    // 95-pixel text fields above it.
    dateData.widthHint = 95 + supplierCreditNoText.computeTrim(0, 0, 0, 0).width;
    dateField = new DateComboEditor(detailPanel, SWT.SINGLE);
    dateField.getCombo().setLayoutData(dateData);
    dateField.getModel().addListener(new TextValueListener(this));
    editableControls.add(dateField.getCombo());
    new Label(detailPanel, SWT.NONE);
    new Label(detailPanel, SWT.NONE);
    styledControls.add(detailPanel);
    // The tab order visits the left-hand fields first and Ship To last, unlike the creation order.
    detailPanel.setTabList(new Control[] {invoiceNoText, supplierCreditNoText, dateField.getCombo(), shipToText});
    
    lineViewer =
            TableViewerFactory.createConfigurableTableViewer(bodyBackground, !SwtHackUtils.isMac);

    editableControls.add(lineViewer.getTable());

    // The second argument to each setupColumn call is the column's slot under the "InvoiceLines"
    // key; slot 3 is filled only when tax is enabled and slot 4 only by addVatColumn.
    WindowLayouts.setupColumn("InvoiceLines",
            new AuditValueColumn(this, lineViewer, 
              SWT.LEFT,
              "Qty", 40).createColumn(),
            0);
    ComboOptions options = new ComboOptions();
    options.showButtons = false;
    options.readOnly = false;
    options.showDeleteButton = false;
    options.primaryLabel = "Here is a max length of the description text field blah";
    options.selectedValue = "Multi-Line Description";

    descriptionColumn = new DescriptionEditingColumn(this, lineViewer, 
              options,
              "Description", 220).createEditorColumn();
    WindowLayouts.setupColumn("InvoiceLines", descriptionColumn, 1);
    MotorVehicleSettings motorVehicleOptions = new MotorVehicleSettings();
    motorVehicleOptions.allowNew = true;
    WindowLayouts.setupColumn("InvoiceLines",
        new TableValueColumn(this, lineViewer, 
            motorVehicleOptions,
            "Account", 130).createEditorColumn(),
        2);
    // The per-line tax column is decided once, at construction; populate() never adds or removes
    // it later.
    if (invoiceModel.isTaxEnabled()) {
      WindowLayouts.setupColumn("InvoiceLines",
              new AccountColumn(this, lineViewer, 
                      new ComboSettingsOptions(),
                      "VAT", 60).createEditorColumn(),
              3);
    }
    WindowLayouts.setupColumn("InvoiceLines",
        new BdEditingColumn(this, lineViewer, 
            SWT.RIGHT,
            "Unit Price", 80).createColumn(),
        5);
    WindowLayouts.setupColumn("InvoiceLines",
            new EditableColumn(this, lineViewer,
                    SWT.RIGHT,
                    "Line Total", 80).createColumn(),
            6);
    final Table table = lineViewer.getTable();
    table.setLayoutData(new GridData(GridData.FILL_BOTH));
    lineViewer.addSelectionChangedListener(new SelectedItemSync(this));
    
    MenuManager manager = new MenuManager();
    manager.add(new CommandAction(invoiceModel.getCutLineAction()));
    manager.add(new CommandAction(invoiceModel.getCopyLineAction()));
    manager.add(new CommandAction(invoiceModel.getPasteLineAction()));
    manager.add(new Separator());
    manager.add(new CommandAction(invoiceModel.getDeleteLineAction()));
    manager.add(new CommandAction(invoiceModel.getInsertLineAction()));
    // The table's context menu offers the model's cut, copy, paste, delete and insert line
    // commands through CommandAction.
    table.setMenu(manager.createContextMenu(table));
    
    // The context menu manager is handed to MenuDisposeListener together with the table's disposal.
    table.addDisposeListener(new MenuDisposeListener(this, manager));
    
    Composite totalPanel = new Composite(bodyBackground, SWT.NONE);
    totalPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    styledControls.add(totalPanel);
    // Six columns: the VAT check spans four before Subtotal, the terms row needs two fillers
    // before VAT, and the comment row uses the free text control and a filler before Total.
    GridLayout totalPanelLayout = new GridLayout(6, false);
    totalPanelLayout.marginWidth = 0;
    totalPanelLayout.verticalSpacing = SwtHackUtils.isMac ? 6 : 2;
    totalPanel.setLayout(totalPanelLayout);
    pricesIncludeVatCheck = new Button(totalPanel, SWT.CHECK);
    pricesIncludeVatCheck.addSelectionListener(new SelectionChangedListener(this));
    pricesIncludeVatCheck.setText("Prices Include &VAT");
    styledControls.add(pricesIncludeVatCheck);
    GridData gridData61 = new GridData();
    gridData61.horizontalSpan = 4;
    pricesIncludeVatCheck.setLayoutData(gridData61);
    // The VAT-inclusive check is shown or hidden only here, from the tax setting at construction.
    pricesIncludeVatCheck.setVisible(invoiceModel.isTaxEnabled());
    createLabel(totalPanel, "Subtotal:", 0);
    GridData subtotalData = new GridData();
    subtotalData.widthHint = 85;
    subtotalText = createText(totalPanel, subtotalData, SWT.SINGLE | SWT.RIGHT);
    subtotalText.setEditable(false);
    editableControls.add(subtotalText);

    termsLabel = createLabel(totalPanel, "T&erms:", 0);
    GridData termsData = new GridData();
    termsData.widthHint = 220;
    termsCombo = new ComboEditor(totalPanel, invoiceModel.getTermsModel(), new NetTermsOptions());
    termsCombo.setLayoutData(termsData);
    editableControls.add(termsCombo.getCombo());
    new Label(totalPanel, SWT.NONE);
    new Label(totalPanel, SWT.NONE);

    vatLink = createLink(totalPanel, "VAT:", 0);
    vatLink.addSelectionListener(new UpdateInvoiceSelectionAdapter(this));
    GridData vatData = new GridData();
    vatData.widthHint = 85;

    vatAmountText = createText(totalPanel, vatData, SWT.SINGLE | SWT.RIGHT);
    vatAmountText.setEditable(false);
    editableControls.add(vatAmountText);
    createLabel(totalPanel, "C&omment:", 0);
    GridData descriptionData = new GridData();
    descriptionData.widthHint = 220;
    ComboItemData comboItemData = new ComboItemData();
    comboItemData.items = new ComboItemStyle[1];
    comboItemData.items[0] = new ComboItemStyle();
    comboItemData.items[0].label = "Here is a rather long comment, no longer please";
    comboItemData.menuText = "Remove from quick list";
    commentCombo = new SmartComboPanel(totalPanel, SWT.LEFT, comboItemData);
    commentCombo.addListener(new CommentChangeListener(this));
    commentCombo.addFocusListener(new FocusLossListener(this));
    editableControls.add(commentCombo);
    commentCombo.addListener(new CommentComboListener(this));

    commentCombo.setLayoutData(descriptionData);
    createFreeTextButton(totalPanel);
    Label label6 = new Label(totalPanel, SWT.NONE);
    label6.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    styledControls.add(label6);

    createLabel(totalPanel, "Total:", 0);
    GridData totalData = new GridData();
    totalData.widthHint = 85; // That won't be precisely right for all fonts / font sizes, but it will have to do.
    totalText = createText(totalPanel, totalData, SWT.SINGLE | SWT.RIGHT);
    totalText.setEditable(false);
    editableControls.add(totalText);

    // Tab order jumps from the check to terms and comment before the totals, though the totals
    // texts are read-only.
    totalPanel.setTabList(new Control[] {pricesIncludeVatCheck, termsCombo.getCombo(), commentCombo, subtotalText, vatAmountText, totalText});
  }

  /**
   * The Mac gets a small push button, and other platforms get a flat toolbar item with an icon;
   * each path registers its own listener with this dialog, and only the toolbar joins
   * styledControls.
   */
  private void createFreeTextButton(Composite parent)
  {
    if (SwtHackUtils.isMac) {
      freeTextButton = new Button(parent, SWT.PUSH);
      freeTextButton.setText("Free Text\u2026");
      SwtHackUtils.setSmallSize(freeTextButton);
      freeTextButton.setToolTipText("Click to add text such as bank account details");
      GridData data = new GridData();
      data.verticalIndent = 10;
      freeTextButton.setLayoutData(data);
      freeTextButton.addListener(SWT.Selection, new OpenDialogListener(this));
    }
    else {
      final ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.NO_FOCUS);
      ToolItem freeTextItem = new ToolItem(toolBar, SWT.PUSH);
      styledControls.add(toolBar);
      freeTextItem.setImage(JFaceResources.getResources(toolBar.getDisplay()).createImageWithDefault(
        WidgetUtils.getIconDescriptor(ImageResource.NOTEPAD_EDIT)));
      freeTextItem.setToolTipText("Click to add text such as bank account details");
      freeTextItem.setText("Free Text");
  
      freeTextItem.addSelectionListener(new NavigateSelectionAdapter(this));
    }
  }

  final void openDialog()
  {
    // The dialog starts from the model's extra info; TermsSaveCallback is attached to its
    // history before it opens.
    final DefaultTextDialog dialog = new DefaultTextDialog(getShell(), false, invoiceModel.getDocumentType());
    dialog.getOkListeners().addListener(new TermsSaveCallback(this, dialog));
    dialog.setText(invoiceModel.getExtraInfo());
    dialog.open();
  }

  /**
   * Six document types get a pale background and a strong accent, and both credit note types share
   * the same reds; a type missing from these maps falls back to null in updateColors().
   */
  private void createColors()
  {
    backgroundColors = new HashMap();
    backgroundColors.put(DocumentType.SALES_INVOICE,              createColor(227, 234, 245));
    backgroundColors.put(DocumentType.SALES_CREDIT_NOTE,          createColor(246, 227, 227));
    backgroundColors.put(DocumentType.PURCHASE_INVOICE,           createColor(224, 241, 224));
    backgroundColors.put(DocumentType.PURCHASE_CREDIT_NOTE,       createColor(246, 227, 227));
    backgroundColors.put(DocumentType.QUOTE,                      createColor(252, 246, 218));
    backgroundColors.put(DocumentType.PURCHASE_ORDER,             createColor(238, 232, 241));
    accentColors = new HashMap();
    accentColors.put(DocumentType.SALES_INVOICE,      createColor(67, 111, 189));
    accentColors.put(DocumentType.SALES_CREDIT_NOTE,  createColor(192, 65, 65));
    accentColors.put(DocumentType.PURCHASE_INVOICE,   createColor(57, 164, 57));
    accentColors.put(DocumentType.PURCHASE_CREDIT_NOTE,   createColor(192, 65, 65));
    accentColors.put(DocumentType.QUOTE,              createColor(203, 149, 0));
    accentColors.put(DocumentType.PURCHASE_ORDER,     createColor(140, 84, 170));
    container.addDisposeListener(new ColorDisposeListener2(this));
  }

  /**
   * Each call makes a new Color on the container's display, so each map entry is a separate
   * resource.
   */
  private Color createColor(int red, int green, int blue)
  {
    return new Color(container.getDisplay(), red, green, blue);
  }

  private Text createText(Composite parent, GridData data, int style)
  {
    Text text = TextFactory.createText(parent, style);
    text.setLayoutData(data);
    return text;
  }

  private Label createLabel(Composite parent, String text, int indent)
  {
    final Label labelControl = new Label(parent, SWT.NONE);
    labelControl.setText(text);
    setIndent(labelControl, indent);
    return labelControl;
  }

  private Link createLink(Composite parent, String text, int indent)
  {
    final Link link = new Link(parent, SWT.NONE);
    link.setText(text);
    setIndent(link, indent);
    return link;
  }

  /**
   * Besides setting the indent, this puts the control into styledControls and replaces any layout
   * data it already had.
   */
  private void setIndent(final Control control, int indent)
  {

    styledControls.add(control);
    final GridData gridData = new GridData();
    gridData.horizontalIndent = indent;
    control.setLayoutData(gridData);
  }
  
  /**
   * Four columns: VAT treatment, paid amount, journal memo and balance due are arranged as two
   * label-and-field pairs per line, with the right-hand labels indented 15 pixels.
   */
  private void createTaxRow()
  {
    Composite row4 = new Composite(container, SWT.NONE);
    row4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout gridLayout5 = new GridLayout(4, false);
    gridLayout5.marginWidth = 0;
    gridLayout5.marginHeight = 0;
    row4.setLayout(gridLayout5);

    Label vatTreatmentLabel = new Label(row4, SWT.NONE);
    vatTreatmentLabel.setText("VAT T&reatment:");
    // As with the tax column, the VAT treatment label and toolbar are shown or hidden only at
    // construction.
    vatTreatmentLabel.setVisible(invoiceModel.isTaxEnabled());

    vatTreatmentCombo = createVatTreatmentCombo(row4);
    GridData gridData52 = new GridData(GridData.FILL_HORIZONTAL);
    vatTreatmentCombo.setLayoutData(gridData52);

    paidAppliedLink = new Link(row4, SWT.NONE);
    paidAppliedLink.setText("Paid or &Applied:");
    GridData gridData55 = new GridData();
    gridData55.horizontalIndent = 15;
    paidAppliedLink.setLayoutData(gridData55);
    paidAppliedLink.addSelectionListener(new SelectionRefreshAdapter(this));
    paidAppliedText = TextFactory.createText(row4, SWT.BORDER | SWT.RIGHT | SWT.SINGLE);
    GridData gridData53 = new GridData();
    gridData53.widthHint = 75;
    paidAppliedText.setLayoutData(gridData53);
    paidAppliedText.addFocusListener(new NameFocusListener(this));
    
    
    Label journalMemoLabel = new Label(row4, SWT.NONE);
    journalMemoLabel.setText("&Journal Memo:");
    journalMemoText = TextFactory.createText(row4, SWT.SINGLE | SWT.BORDER);
    GridData memoGridData = new GridData(GridData.FILL_HORIZONTAL);
    journalMemoText.setLayoutData(memoGridData);
    journalMemoText.addFocusListener(new FocusSaveListener(this));
    
    balanceDueLabel = new Label(row4, SWT.NONE);
    balanceDueLabel.setText("Balance Due:");
    GridData gridData54 = new GridData();
    gridData54.horizontalIndent = 15;
    balanceDueLabel.setLayoutData(gridData54);


    balanceDueText = TextFactory.createText(row4, SWT.BORDER | SWT.RIGHT | SWT.SINGLE);
    GridData gridData34 = new GridData();
    gridData34.widthHint = 75;
    balanceDueText.setLayoutData(gridData34);
    balanceDueText.setEditable(false);
      // The tab order goes from VAT treatment to the memo before the paid and balance fields.
      row4.setTabList(new Control[] {vatTreatmentCombo, journalMemoText, paidAppliedText, balanceDueText});
  }

  private ToolbarComposite createVatTreatmentCombo(Composite parent)
  {
    ToolbarComposite toolbar = new ToolbarComposite(parent, invoiceModel.getVatSummary());
    toolbar.setVisible(invoiceModel.isTaxEnabled());
    return toolbar;
  }

  @Override
  protected void doOk()
  {
    invoiceModel.save();
    focusCustomer();
  }
  
  private void focusCustomer()
  {
    if (getShell() != null) {
      customerCombo.getCombo().forceFocus();
    }
  }

  @Override
  public boolean close()
  {
    invoiceModel.removeListeners();
      return getShell() == null;
  }

  @Override
  protected boolean validate()
  {
    return invoiceModel.hasStatusMessage();
  }
  
  @Override
  protected Control createButtonBar(Composite parent)
  {
    return super.createButtonBar(createOptionsArea(parent));
  }

  @Override
  protected void populateOptionsMenu(Menu menu)
  {
    keepOpenItem = new MenuItem(menu, SWT.CHECK);
    keepOpenItem.setText("Keep Window Open After Saving");
    updatePriceItem = new MenuItem(menu, SWT.CHECK);
    updatePriceItem.setText("Update Price When Selecting Description");
    keepOpenItem.addSelectionListener(new BalanceSelectionListener(this));
    updatePriceItem.addSelectionListener(new RefreshSelectionAdapter2(this));
    new MenuItem(menu, SWT.SEPARATOR);
    MenuItem associateItem = new MenuItem(menu, SWT.PUSH);
    associateItem.setText("Associate with Job or Department...");
    associateItem.addSelectionListener(new RefreshSelectionListener(this));
  }
}
