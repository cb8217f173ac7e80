/*
 * Edits one general transaction in a dialog whose widgets mirror a TransactionEditor model. The
 * widgets are built once: the base dialog creates the container, then createHeaderFields adds the
 * memo, date and ID fields and then either a read-only description (when the model has a source)
 * or the account editors. refresh copies model state back into the widgets. It runs at the end of
 * construction and on each line-change event from the model. OK saves the model through doOk, and
 * every close clears the model's pending changes.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.dialogs.ValidatedDialog;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.editors.TableViewerFactory;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.TransactionEditor;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class GeneralTransactionDialog extends ValidatedDialog {

	/**
	 * Width hint for the date combo, and the outer width the amount text is fitted to: 110 on Mac,
	 * 90 elsewhere.
	 */
	private final static int HINT_WIDTH = SwtHackUtils.isMac ? 110 : 90;

	private Composite container;
	/**
	 * Model the dialog reads in refresh and saves or clears when it ends.
	 */
	final TransactionEditor transaction;
	DateComboEditor dateField;

	private ComboEditor memoField;
	private TableViewer fromTable;
	private TableViewer toTable;
	Text idText;
	Button multiAccountButton;

	private Composite accountsPanel;
	private SashForm accountsSash;
	private ComboEditor fromAccountField;
	private ComboEditor toAccountField;
	Text amountText;
	private Text descriptionText;
	boolean updating;

	public GeneralTransactionDialog(Shell parentShell, TransactionEditor model) {
		super(parentShell);
		this.transaction = model;
		// createHeaderFields adds widgets to container, which only createMainArea assigns, so
		// create() has to have built the dialog area before that call.
		create();
		createHeaderFields();
		Shell shell = getShell();
		shell.setText(model.getDisplayName());
		shell.setImages(parentShell.getImages());
		ImageDescriptor image = WidgetUtils.getIconDescriptor(ImageResource.GENERAL_TRANSACTION_BANNER);
		setTitleImage(JFaceResources.getResources(parentShell.getDisplay()).createImageWithDefault(image));
		// From here on, each event on the model's line changes triggers refresh.
		model.getLineChanges().addListener(new ModelRefreshListener(this));
		// Fonts are applied before pack so the computed shell size reflects them.
		applyPlatformFonts();
		shell.pack();
		WindowLayouts.persistShell(getShell(), "GeneralTransactionWindow");
		// Fills the widgets from the model once they all exist.
		refresh();
	}

	private void applyPlatformFonts() {
		// Off Mac, the default fonts and the OK button's label are left as they are.
		if(!SwtHackUtils.isMac) return;
		WidgetUtils.setFontRecursive(container, Fonts.getDefaultFont());
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
		getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
		getButton(IDialogConstants.OK_ID).setText("Save");	
	}

	/**
	 * Takes the same hasSource branch that createHeaderFields took, because only that branch's
	 * widgets exist, so the model's hasSource answer has to stay the same for the dialog's life.
	 */
	final void refresh() {
		setTitle(transaction.getTitle());
		setMessage(transaction.getStatusText(), WidgetUtils.messageTypeStyle(transaction.getStatusType()));
		dateField.setDateText(transaction.getDateText());
		memoField.refresh();
		// idText carries a ModifyHandler, and any write to its text fires it.
		WidgetUtils.setTextIfChanged(idText, transaction.getId());
		if(transaction.hasSource())
			descriptionText.setText(transaction.getSource().label);
		else {
			// An open cell editor is cancelled before its table gets a new input, so its pending
			// value is dropped rather than applied to the rows being replaced.
			fromTable.cancelEditing();
			fromTable.setInput(transaction.getFromLines());
			toTable.cancelEditing();
			toTable.setInput(transaction.getToLines());

			fromAccountField.refresh();
			toAccountField.refresh();
			amountText.setText(transaction.getFromAmount());
			// The mode is set after the single-account fields are filled, then the container is
			// laid out again so the swapped panel shows; false keeps cached child sizes.
			setAccountMode(transaction.isMultiLine());
			container.layout(false);
		}
	}

	/**
	 * Multi-account mode shows the tables and hides the single-account panel, and the other
	 * mode does the reverse.
	 */
	private void setAccountMode(boolean multiAccount) {
		setControlVisible(accountsSash, multiAccount);
		setControlVisible(accountsPanel, !multiAccount);
		multiAccountButton.setSelection(multiAccount);
	}

	/**
	 * updating stays true while controls are shown or hidden, so FieldFocusLostListener ignores the
	 * focus loss this causes and doesn't push the amount text into the model.
	 */
	private void setControlVisible(Control control, boolean visible) {
		updating = true;
		try {
			WidgetUtils.setControlVisible(control, visible);
		} finally {
			updating = false;
		}
	}

	@Override protected Control createMainArea(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		// Four columns: the memo row is a label plus a field spanning three, the next row is date
		// label, date, ID label and ID text, and everything below spans all four.
		GridLayout gridLayout = new GridLayout(4, false);
		if(SwtHackUtils.isMac) {
			gridLayout.marginWidth = 20;
			gridLayout.marginTop = 10;
			gridLayout.marginBottom = 12;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 8;
		} else {
			gridLayout.marginHeight = 10;
			gridLayout.marginWidth = 15;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 5;
		}
		container.setLayout(gridLayout);
		return container;
	}

	private void createHeaderFields() {
		new Label(container, SWT.NONE).setText("Journal &Memo:");
		memoField = new ComboEditor(container, transaction.getMemoField());
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		gridData.widthHint = 220;
		memoField.setLayoutData(gridData);
		Label dateLabel = new Label(container, SWT.NONE);
		dateLabel.setText("&Date:");
		dateLabel.setLayoutData(new GridData());
		dateField = new DateComboEditor(container, SWT.BORDER);
		GridData gridData2 = new GridData();
		gridData2.widthHint = HINT_WIDTH;
		dateField.getCombo().setLayoutData(gridData2);
		// Date edits reach this dialog through a listener on the date field's model, not on the
		// combo widget.
		dateField.getModel().addListener(new StringCallback(this));

		Label idLabel= new Label(container, SWT.NONE);
		GridData idLayout = new GridData();
		idLayout.horizontalIndent = 10;
		idLabel.setText("&ID:");
		idLabel.setLayoutData(idLayout);	
		idText = TextFactory.createText(container, SWT.SINGLE | SWT.BORDER);
		GridData gridData3 = new GridData();
		gridData3.widthHint = 80;
		idText.setLayoutData(gridData3);
		idText.addModifyListener(new ModifyHandler(this));

		// Only one of the two groups is built, so the other group's fields stay null.
		if(transaction.hasSource()) createDescriptionField();
		else createAccountFields();
	}

	private void createDescriptionField() {
		Label descriptionLabel = new Label(container, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		descriptionLabel.setText("Description:");
		descriptionText = new Text(container, SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		GridData descriptionLayout = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		descriptionLayout.heightHint = 140;
		descriptionText.setLayoutData(descriptionLayout);
		descriptionText.setEditable(false);
	}

	private void createAccountFields() {
		// SWT.V_SCROLL has the same bit value as SWT.VERTICAL, so SashForm stacks the from table
		// above the to table.
		accountsSash = new SashForm(container, SWT.SMOOTH | SWT.V_SCROLL);
		fromTable = createAccountTable(accountsSash, "From Account", false);
		toTable = createAccountTable(accountsSash, "To Account", true);
		// Equal weights give each table half of the sash.
		accountsSash.setWeights(new int[] {1, 1});
		accountsSash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		createAmountFields();		
		multiAccountButton = new Button(container, SWT.CHECK | SWT.RIGHT);
		multiAccountButton.setText("Multiple Accounts");
		multiAccountButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));
		multiAccountButton.addSelectionListener(new SelectionToggleListener(this));
	}

	private void createAmountFields() {
		// Takes the same full-width span as the sash; setAccountMode shows only one of the two.
		accountsPanel = new Composite(container, SWT.NONE);
		accountsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 10;
		gridLayout.verticalSpacing = 5;
		accountsPanel.setLayout(gridLayout);

		Label fromLabel = new Label(accountsPanel, SWT.LEFT);
		fromLabel.setText("&From Account:");
		// One options object, with allowNew set, is shared by both account combos.
		MotorVehicleSettings options = new MotorVehicleSettings();
		options.allowNew = true;
		fromAccountField = new ComboEditor(accountsPanel, transaction.getFromAccount(), options);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 220;
		fromAccountField.setLayoutData(gridData);

		Label toLabel = new Label(accountsPanel, SWT.LEFT);
		toLabel.setText("&To Account:");
		toAccountField = new ComboEditor(accountsPanel, transaction.getToAccount(), options);
		GridData toAccountLayout = new GridData(GridData.FILL_HORIZONTAL);
		toAccountLayout.widthHint = 220;
		toAccountField.setLayoutData(toAccountLayout);

		Label amountLabel = new Label(accountsPanel, SWT.LEFT);
		amountLabel.setText("&Amount:");		
		amountText = TextFactory.createText(accountsPanel, SWT.BORDER);
		amountText.addFocusListener(new FieldFocusLostListener(this));
		GridData amountLayout = new GridData();
		// computeTrim on a zero client area returns just the border size; for example, a trim
		// width of 4 off Mac gives a hint of 90 - 4 = 86.
		int amountBorder = amountText.computeTrim(0, 0, 0, 0).width;
		amountLayout.widthHint = HINT_WIDTH - amountBorder;
		amountText.setLayoutData(amountLayout);
	}

	private TableViewer createAccountTable(Composite parent, String header, boolean topMargin) {
		Composite tableGroup = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		// The to table gets 1 pixel above it and the from table 1 pixel below, which keeps a gap
		// between the stacked tables.
		if(topMargin) gridLayout.marginTop = 1;
		else gridLayout.marginBottom = 1;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		tableGroup.setLayout(gridLayout);
		TableViewer accountTable = TableViewerFactory.createTableViewer(tableGroup);
		GridData tableLayout = new GridData(GridData.FILL_BOTH);
		tableLayout.widthHint = 40;
		accountTable.getTable().setLayoutData(tableLayout);
		MotorVehicleSettings options = new MotorVehicleSettings();
		options.allowNew = true;
		// The account column is 195 wide and the right-aligned Amount column 80.
		new FieldLabelProvider(this, accountTable, options, header, 195);
		new TextColumnEditor(this, accountTable, SWT.RIGHT, "Amount", 80);
		// Column widths are stored under a key built from the header, for example "From
		// AccountGeneralTable".
		WindowLayouts.persistTableColumns(accountTable.getTable(), header + "GeneralTable");
		return accountTable;
	}

	@Override protected void doOk() {
		// The model is saved before the base handling of OK.
		transaction.save();
		super.doOk();
	}

	@Override public boolean close() {
		// Pending model changes are cleared on every close, including after a save.
		transaction.clearChanges();
		return super.close();
	}

	@Override protected boolean validate() {
		// Validity comes straight from the model's status check.
		return transaction.isStatusOk();
	}

	/**
	 * Pulls the button area's left margin in by 3 pixels before the base builds it, beside an
	 * Options menu button.
	 */
	@Override protected Control createButtonBar(Composite container) {
		// The cast assumes the parent composite uses a GridLayout.
		GridLayout gridLayout2 = (GridLayout)container.getLayout();
		gridLayout2.marginLeft -= 3;
		// The base button bar is built inside the composite that createOptionsArea returns.
		return super.createButtonBar(createOptionsArea(container));
	}

	/**
	 * Subclasses may override to add entries. By default the menu holds only the model's option
	 * action, the job or department of the transaction.
	 */
	@Override protected void populateOptionsMenu(Menu menu) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText("Associate with Job or Department...");
		item.addSelectionListener(new ActivateSelectionHandler(this));
	}

}
