/*
 * Edits one account through an AccountEditModel in a three-column form: type, name, optional
 * parent group, opening and current balance with an activity control, and notes. Listeners in this
 * package push user edits into the model, and populateFields re-reads the whole model into the
 * widgets and the status message. validate hands the model's status validity to the
 * ValidatedDialog base, and doOk saves through the model before the base handling runs.
 */
package com.meltalor.swt.dialogs;

import static com.meltalor.util.io.LineBreakConstants.lineSeparator;

import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.account.Classification;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.AllowedCharsVerifier;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class AccountDialog extends ValidatedDialog {
	/*
	 * Model class
	 */
	final AccountEditModel account;
	
	/*
	 * Layout and field definitions
	 */
	private Label accountTypeLabel;
	/**
	 * Package-visible so AccountNameModifyListener can read it; every edit is copied into the
	 * model.
	 */
	Text nameText;
	private Composite panel;
	/**
	 * Created only for new accounts; existing accounts get accountTypeLabel instead, so one of the
	 * two stays null.
	 */
	private ListComboBox typeSelector;
	/**
	 * Null unless the model allows changing the parent group.
	 */
	private ListComboBox groupSelector;
	Text balanceText;
	private Text currentBalanceText;
	Text notesText;
	/**
	 * Null except on Mac for accounts that can have an opening balance; other platforms use a Link
	 * that is not kept.
	 */
	private Button activityButton;
	
	public AccountDialog(Shell parentShell, AccountEditModel account) {
		super(parentShell);
		if (account == null)
			throw new IllegalArgumentException();
		// Order below matters: createFields fills panel, which only createMainArea assigns, so
		// create() must run first. Styling needs the buttons and the activity button to exist, and
		// pack runs while notes still holds sample text. The name listener is added after
		// populateFields has written nameText, so that first fill does not call account.setName.
		this.account = account;
		// Create the dialog area
		create();
		// Create the fields
		createFields();
		// Apply Mac-specific styling
		applyPlatformStyling();
		// Set the title
		setTitle(this.account.getTitle());
		// Resize the dialog
		getShell().setMinimumSize(300, 300);
		getShell().setText(this.account.getWindowTitle());
		getShell().pack();
		// Set the icon
		getShell().setImages(parentShell.getImages());
		// Focus the name
		nameText.setFocus();
		// Populate the fields
		populateFields();
		// Add a name change listener
		nameText.addModifyListener(new AccountNameModifyListener(this));
	}
	
	/**
	 * Runs after createFields because it walks panel's children and the activity button; on other
	 * platforms fonts and the OK label stay as the base dialog made them.
	 */
	private void applyPlatformStyling() {
		if (SwtHackUtils.isMac) {
			WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
			getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
			getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
			if (activityButton != null) {
				activityButton.setFont(Fonts.getMessageFont());
				SwtHackUtils.setSmallSize(activityButton);
			}
			getButton(IDialogConstants.OK_ID).setText("Save");
		}
	}
	
	/**
	 * Displays the values from the account model
	 */
	final void populateFields() {
		// Activate / deactivate the balance field
		balanceText.setEditable(account.isOpeningBalanceEditable());
		// Display the details from the account model
		WidgetUtils.setTextIfChanged(nameText, account.getName());
		// Runs from the constructor and again after each name edit, rewriting every widget from
		// the model; status text and severity follow the model, so a name edit can show or clear
		// an error at once.
		setMessage(account.getStatusText(),
				WidgetUtils.messageTypeStyle(account.getStatusLevel()));
		// Set the image
		setTitleImage(accountTypeImage());
		// These guards mirror createFields: typeSelector exists only for new accounts and
		// groupSelector only when the parent can change, otherwise they are null.
		if (account.isNewAccount())
			typeSelector.getCombo().select(account.getAccountTypeSelector().getIndex());
		if (account.canChangeParent())
			groupSelector.refresh();
		WidgetUtils.setTextIfChanged(balanceText, account.getOpeningBalanceText());

		// The read-only current balance uses getOpeningBalanceDisplay, while the editable field
		// above uses getOpeningBalanceText.
		WidgetUtils.setTextIfChanged(currentBalanceText, account.getOpeningBalanceDisplay());
		WidgetUtils.setTextIfChanged(notesText, account.getDescription());
	}
	
	/**
	 * Chooses the banner by comparing the model's type name with each classification's name; a
	 * name matching none throws RuntimeException.
	 */
	private Image accountTypeImage() {
		ResourceManager resMgr = JFaceResources.getResources(getShell().getDisplay());
		ImageDescriptor imgDesc;
		if (account.getTypeName().equals(Classification.ASSET.getName()))
			imgDesc = WidgetUtils.getIconDescriptor(ImageResource.ASSET_BANNER);
		else if (account.getTypeName().equals(Classification.LIABILITY.getName()))
			imgDesc = WidgetUtils.getIconDescriptor(ImageResource.LIABILITY_BANNER);
		else if (account.getTypeName().equals(Classification.EQUITY.getName()))
			imgDesc = WidgetUtils.getIconDescriptor(ImageResource.EQUITY_BANNER);
		else if (account.getTypeName().equals(Classification.INCOME.getName()))
			imgDesc = WidgetUtils.getIconDescriptor(ImageResource.INCOME_BANNER);
		else if (account.getTypeName().equals(Classification.EXPENSE.getName()))
			imgDesc = WidgetUtils.getIconDescriptor(ImageResource.EXPENSE_BANNER);
		else
			throw new RuntimeException();
		// createImageWithDefault gives a default image rather than failing when the descriptor
		// cannot produce one.
		return resMgr.createImageWithDefault(imgDesc);
	}
	
	@Override
	protected Control createMainArea(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		// Three columns: a label, then a control that usually spans the other two; Mac gets wider
		// side margins and separate top and bottom margins, other platforms 10 pixels above and
		// below.
		GridLayout layout = new GridLayout(3, false);
		if (SwtHackUtils.isMac) {
			layout.marginWidth = 20;
			layout.marginTop = 10;
			layout.marginBottom = 12;
			layout.horizontalSpacing = 10;
		} else {
			layout.marginHeight = 10;
			layout.marginWidth = 15;
			layout.horizontalSpacing = 10;
		}
		panel.setLayout(layout);
		return panel;
	}
	
	/**
	 * Creates the fields
	 */
	private void createFields() {
		// Account type row
		new Label(panel, SWT.NONE).setText("Account Type:");
		// New accounts pick a type from a combo; existing accounts only see the type as a label.
		if (account.isNewAccount()) {
			typeSelector = new ResettableCombo(this, panel, account.getAccountTypeSelector());
			GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
			comboGridData.horizontalSpan = 2;
			typeSelector.getCombo().setLayoutData(comboGridData);
		} else {
			accountTypeLabel = new Label(panel, SWT.SHADOW_IN);
			GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
			comboGridData.horizontalSpan = 2;
			accountTypeLabel.setLayoutData(comboGridData);
			String typeName = account.getTypeName();
			accountTypeLabel.setText(typeName);
		}
		
		// Account name row
		new Label(panel, SWT.NONE).setText("Account Name:");
		nameText = TextFactory.createText(panel, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		nameText.setLayoutData(gridData);
		nameText.setTextLimit(account.getMaxNameLength());
		
		// Group row
		if (account.canChangeParent())
			createGroupRow();

		
		// Balance row
		new Label(panel, SWT.NONE).setText("Opening Balance:");
		balanceText = TextFactory.createText(panel, SWT.SINGLE | SWT.BORDER);
		GridData balGridData = new GridData();
		balGridData.widthHint = 80;
		balGridData.horizontalSpan = 2;
		balanceText.setLayoutData(balGridData);
		
		// Attach listeners
		balanceText.addVerifyListener(AllowedCharsVerifier.create());
		balanceText.addModifyListener(new BalanceTextListener(this));
		balanceText.addFocusListener(new FocusCommitListener(this));
		
		// Current balance
		new Label(panel, SWT.NONE).setText("Current Balance:");
		currentBalanceText = TextFactory.createText(panel, SWT.SINGLE | SWT.BORDER);
		// Display only, and with no span it takes one column, leaving the third column for the
		// activity control.
		currentBalanceText.setEditable(false);
		GridData balanceTextGridData = new GridData();
		balanceTextGridData.widthHint = 80;
		currentBalanceText.setLayoutData(balanceTextGridData);
		
		ViewActivityListener viewActivityListener = new ViewActivityListener(this);
		// The third column gets an activity control when the account can have an opening balance,
		// else an empty label so the notes row still starts in the first column.
		if (account.canHaveOpeningBalance()) {
			if (SwtHackUtils.isMac) {
				activityButton = new Button(panel, SWT.PUSH);
				activityButton.setText("Account Activity");
				activityButton.addSelectionListener(viewActivityListener);
			} else {
				Link activityLink = new Link(panel, SWT.NONE);
				activityLink.setText("<a>View Account Activity</a>");
				activityLink.addSelectionListener(viewActivityListener);
			}
		} else {
			new Label(panel, SWT.NONE);
		}
		
		// Notes row
		Label notesLabel = new Label(panel, SWT.NONE);
		GridData notesLabelGridData = new GridData();
		// Top-aligned so the label stays beside the first line of the tall notes field.
		notesLabelGridData.verticalAlignment = SWT.TOP;
		notesLabel.setLayoutData(notesLabelGridData);
		notesLabel.setText("Notes:");
		
		notesText = TextFactory.createText(panel,
				SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		GridData multiLineGridData = new GridData(GridData.FILL_BOTH);
		multiLineGridData.horizontalSpan = 2;
		notesText.setLayoutData(multiLineGridData);
		// Sample lines present only while the shell is packed, so the notes area gets room for
		// them; populateFields then writes the account description.
		notesText.setText("One Two One Two One Two" + lineSeparator +
				"One Two One Two One Two" + lineSeparator +
				"One Two One Two One Two" + lineSeparator +
				"One Two One Two One Two" + lineSeparator +
				"One Two One Two One Two");
		
		// Add a focus listener
		notesText.addFocusListener(new ValueFocusAdapter(this));
	}

	private void createGroupRow() {
		new Label(panel, SWT.NONE).setText("Group Under:");
		// The combo's choices come from the model's accounts list, and populateFields refreshes
		// it.
		groupSelector = new ListComboBox(panel, account.getAccountsList());
		GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
		comboGridData.horizontalSpan = 2;
		groupSelector.getCombo().setLayoutData(comboGridData);
	}
	
	@Override
	protected void doOk() {
		// The model saves before the base handling, so a save that throws skips super.doOk.
		account.save();
		super.doOk();
	}
	
	/**
	 * Closes the dialog without saving and shows the account's activity.
	 */
	final void viewActivity() {
		close();
		account.viewActivity();
	}

	@Override
	protected boolean validate() {
		// Validity is the same model status that populateFields shows as the message.
		return account.isStatusValid();
	}

}
