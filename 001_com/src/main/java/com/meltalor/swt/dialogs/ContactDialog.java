/*
 * Builds and runs a dialog for viewing and editing one contact held by a ContactEditor model: a
 * name row, a read-only balance row with an edit control, and a tab folder of contact, address,
 * optional VAT and notes tabs. The constructor fixes the order: create the shell, build the
 * widgets into contentArea, size the shell against a five-line address, restore the window layout,
 * then fill the fields with loadData. Every text made through createText carries the shared
 * ContactModifyListener, so each modification pushes all fields into the model and reloads the
 * dialog from it. The VAT widgets exist only when the model has a balance and the balance button
 * only on Mac, and code that touches them checks the same conditions.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.ContactRecord;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * An edit dialog for contacts.
 */
public class ContactDialog extends ValidatedDialog {

    /**
     * Set by createMainArea; every row and the tab folder built later are its children, so it must
     * be non-null before buildContactTab runs.
     */
    private Composite contentArea;
    final ContactEditor model;

    Text nameText;
    Text phone1Text;
    Text phone2Text;
    Text salutationText;
    Text contactText;
    Text notesText;
    Text billToText;
    Text shipToText;
    Button sameAddressButton;
    Text faxText;
    Text emailText;
    Text websiteText;
    /**
     * Shared by every text made through createText; loadData hands it to setTextQuietly and
     * setDefaultAddress detaches it, so filling fields from code is kept apart from user edits.
     */
    ModifyListener modifyListener = new ContactModifyListener(this);

    /**
     * Attached to the same-address checkbox in createAddressTab and detached around the
     * setSelection call in loadData.
     */
    SelectionAdapter sameAddressListener = new ApplySelectionAdapter(this);

    private Text balanceText;
    private ListComboBox vatCountrySelector;
    Text vatNumberText;
    Button vatRegisteredButton;
    private Label vatNumberLabel;
    private Label registeredInLabel;
    /**
     * Created only on Mac; elsewhere the balance row holds a Link instead and this stays null, so
     * it may only be touched under SwtHackUtils.isMac.
     */
    private Button editBalanceButton;

    /**
     * Create a contact edit dialog.
     */
    public ContactDialog(Shell parent, ContactEditor model) {
        super(parent);
        this.model = model;
        // create() must come first, since buildContactTab adds to contentArea, which only
        // createMainArea assigns.
        create();
        buildContactTab();

        setTitle(model.getTitle());
        getShell().setMinimumSize(400, 400);
        getShell().setText(model.getWindowTitle());
        getShell().setImages(parent.getImages());
        // The title image is released with the shell.
        ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(model.getTitleKey());
        setTitleImage(new LocalResourceManager(JFaceResources.getResources(parent.getDisplay()), getShell())
                .createImageWithDefault(descriptor));

        // Runs before persistShell and loadData: the shell is sized against the filler address
        // first, and loadData then overwrites the filler with the real address.
        setDefaultAddress();
        WindowLayouts.persistShell(getShell(), "ContactWindow" + model.getContactType());
        adjustForMac();
        loadData();
    }

    private void adjustForMac() {
        if (SwtHackUtils.isMac) {
            WidgetUtils.setFontRecursive(contentArea, Fonts.getDialogFont());
            getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
            getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
            editBalanceButton.setFont(Fonts.getMessageFont());
            SwtHackUtils.setSmallSize(editBalanceButton);
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    private void setDefaultAddress() {
        // Detached so the filler text is not pushed into the model through ContactModifyListener
        // and does not trigger a reload.
        billToText.removeModifyListener(modifyListener);
        // Five lines of filler make pack() size the shell for an address of that height.
        billToText.setText("XXXX Longish Street Name Blah Blah" + LineBreakConstants.LINE_SEPARATOR
                + "Some Suburb" + LineBreakConstants.LINE_SEPARATOR + "Third Line"
                + LineBreakConstants.LINE_SEPARATOR + "Line4" + LineBreakConstants.LINE_SEPARATOR
                + "Line5");
        Shell shell = getShell();
        shell.pack();
        Point size = shell.getSize();
        // Adds 20 pixels of height to the packed size; e.g. a packed 520x610 shell becomes
        // 520x630.
        shell.setSize(size.x, size.y + 20);
        billToText.addModifyListener(modifyListener);
    }

    final void loadData() {
        // The message and its icon come from the model on every load, so a reload after an edit
        // can change the message shown.
        setMessage(model.getMessage(), WidgetUtils.getIconDescriptor(model.getMessageIcon()));
        ContactRecord details = model.getContactDetails();
        refreshBalance();
        // setTextQuietly is given modifyListener so that setting the field from the model need not
        // start another model update and reload.
        WidgetUtils.setTextQuietly(nameText, details.name, modifyListener);
        WidgetUtils.setTextQuietly(phone1Text, details.phone1, modifyListener);
        WidgetUtils.setTextQuietly(phone2Text, details.phone2, modifyListener);
        WidgetUtils.setTextQuietly(faxText, details.fax, modifyListener);
        WidgetUtils.setTextQuietly(emailText, details.email, modifyListener);
        WidgetUtils.setTextQuietly(websiteText, details.website, modifyListener);
        WidgetUtils.setTextQuietly(salutationText, details.salutation, modifyListener);
        WidgetUtils.setTextQuietly(contactText, details.contactName, modifyListener);
        WidgetUtils.setTextQuietly(notesText, details.notes, modifyListener);
        WidgetUtils.setTextQuietly(billToText, details.billToAddress, modifyListener);
        WidgetUtils.setTextQuietly(shipToText, details.shipToAddress, modifyListener);
        // Only the ship-to text follows the model's editable flag; the other texts are not changed
        // here.
        shipToText.setEditable(model.isEditable());
        // The VAT widgets exist only when createVatTab ran, which also depends on hasBalance;
        // without this check refreshVat would reach null fields.
        if (model.hasBalance())
            refreshVat();
        try {
            // The listener is detached while the checkbox takes its state from the model and
            // reattached in finally, so it is back even if isSameAddress throws.
            sameAddressButton.removeSelectionListener(sameAddressListener);
            sameAddressButton.setSelection(model.isSameAddress());
        } finally {
            sameAddressButton.addSelectionListener(sameAddressListener);
        }
    }

    private void refreshBalance() {
        balanceText.setText(model.getBalanceText());
    }

    /**
     * Each VAT control is enabled exactly when the model says the contact is VAT registered, and
     * the number is rewritten from the model on every call.
     */
    private void refreshVat() {
        WidgetUtils.setCheckedIfChanged(vatRegisteredButton, model.isVatRegistered());
        registeredInLabel.setEnabled(model.isVatRegistered());
        vatCountrySelector.getCombo().setEnabled(model.isVatRegistered());
        vatNumberLabel.setEnabled(model.isVatRegistered());
        vatNumberText.setEnabled(model.isVatRegistered());
        // vatNumberText was made with new Text rather than createText, so this setText does not
        // reach ContactModifyListener; its own edits go through the focus listener added in
        // createVatTab.
        vatNumberText.setText(model.getVatNumber());
    }

    /**
     * Two equal-width columns: the name row and the balance row take one cell each, and the tab
     * folder spans both below them; Mac gets wider side margins and tighter spacing.
     */
    @Override
    protected Control createMainArea(Composite parent) {
        contentArea = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, true);
        if (SwtHackUtils.isMac) {
            gridLayout.marginWidth = 25;
            gridLayout.marginTop = 15;
            gridLayout.marginBottom = 10;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 5;
        } else {
            gridLayout.marginHeight = 12;
            gridLayout.marginWidth = 14;
            gridLayout.horizontalSpacing = 20;
        }
        contentArea.setLayout(gridLayout);
        return contentArea;
    }

    private void buildContactTab() {
        Composite nameRow = createRow(2, 0);
        // row 1 - name (takes up the width)
        Label nameLabel = new Label(nameRow, SWT.NONE);
        nameLabel.setText("Name:");
        nameText = createText(nameRow, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        nameText.setLayoutData(gd);

        // row 2 - balance
        Composite balanceRow = createRow(3, SwtHackUtils.isMac ? 0 : -10);
        // Three cells: label, read-only balance and the edit control; off Mac the row's indent of
        // -10 pulls it 10 pixels left.
        Label balanceLabel = new Label(balanceRow, SWT.NONE);
        balanceLabel.setText("Balance:");
        balanceText = TextFactory.createText(balanceRow, SWT.SINGLE | SWT.BORDER);
        balanceText.setEditable(false);
        GridData balanceData = new GridData();
        balanceData.widthHint = 90;
        balanceText.setLayoutData(balanceData);

        // One ClickListener serves whichever edit control is built, the Mac push button or the
        // Link, and both lead to editBalance.
        ClickListener listener = new ClickListener(this);
        if (SwtHackUtils.isMac) {
            editBalanceButton = new Button(balanceRow, SWT.PUSH);
            editBalanceButton.setText("Edit\u2026");
            editBalanceButton.addSelectionListener(listener);
        } else {
            Link link = new Link(balanceRow, SWT.NONE);
            link.setText("<a>Edit Balance</a>");
            link.addSelectionListener(listener);
        }

        TabFolder tabFolder = new TabFolder(contentArea, SWT.NONE);
        Composite contactTab = createTab(tabFolder, "Contact Details");
        final GridData data = new GridData(GridData.FILL_BOTH);
        // Spans both columns of contentArea, so the tabs take the full width under the name and
        // balance rows.
        data.horizontalSpan = 2;
        data.verticalIndent = 10;
        tabFolder.setLayoutData(data);

        // Four columns hold two label-text pairs per row, filled left to right: Phone 1 and
        // Salutation, Phone 2 and Contact, Fax and Website, then Email alone.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        contactTab.setLayout(layout);
        phone1Text = createLabeledText("Phone 1:", contactTab);
        salutationText = createLabeledText("Salutation:", contactTab);
        phone2Text = createLabeledText("Phone 2:", contactTab);
        contactText = createLabeledText("Contact:", contactTab);
        faxText = createLabeledText("Fax:", contactTab);
        websiteText = createLabeledText("Website:", contactTab);
        emailText = createLabeledText("Email:", contactTab);
        // The tab order runs down the left column first and then the right: phone 1, phone 2, fax,
        // email, website, salutation, contact.
        contactTab.setTabList(new Control[] { phone1Text, phone2Text, faxText, emailText,
                websiteText, salutationText, contactText, });

        createAddressTab(tabFolder);
        // No VAT tab without a balance, which is why loadData calls refreshVat only when
        // hasBalance is true.
        if (model.hasBalance())
            createVatTab(tabFolder);

        createNotesTab(tabFolder);
    }

    private void createNotesTab(TabFolder tabFolder) {
        Composite tabContent = createTab(tabFolder, "Notes");
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 15;
        tabContent.setLayout(layout);
        notesText = createText(tabContent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
        notesText.setData("DISABLE_SELECT_ALL_ON_FOCUS", true);
        final GridData data = new GridData(GridData.FILL_BOTH);
        notesText.setLayoutData(data);
    }

    /**
     * A negative leftIndent pulls the row left.
     */
    private Composite createRow(int columnCount, int leftIndent) {
        // Each row is a FILL_HORIZONTAL child of contentArea with no margins and takes a single
        // cell of its grid, so the name and balance rows sit side by side.
        Composite row = new Composite(contentArea, SWT.NONE);
        GridLayout gl = new GridLayout(columnCount, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.horizontalSpacing = 5;
        row.setLayout(gl);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalIndent = leftIndent;
        row.setLayoutData(gd);
        return row;
    }

    private void createAddressTab(final TabFolder tabFolder) {
        Composite tabContent = createTab(tabFolder, model.hasSingleAddress() ? "Address"
                : "Addresses");
        // Two equal columns: labels on the first row, the two address texts on the second, then an
        // empty label and the checkbox, which puts the checkbox under Ship To.
        GridLayout layout = new GridLayout(2, true);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 15;
        tabContent.setLayout(layout);
        GridData flsData = new GridData(GridData.FILL_BOTH);
        flsData.horizontalSpan = 4;
        tabContent.setLayoutData(flsData);

        Label billToLabel = new Label(tabContent, SWT.LEFT);
        billToLabel.setText("Bill To:");
        Label shipToLabel = new Label(tabContent, SWT.LEFT);
        shipToLabel.setText("Ship To:");

        billToText = createText(tabContent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        billToText.setLayoutData(new GridData(GridData.FILL_BOTH));

        shipToText = createText(tabContent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        shipToText.setLayoutData(new GridData(GridData.FILL_BOTH));

        // spacer cell
        Label label = new Label(tabContent, SWT.NONE);

        sameAddressButton = new Button(tabContent, SWT.CHECK);
        sameAddressButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sameAddressButton.setText("Same as Bill To address");
        sameAddressButton.addSelectionListener(sameAddressListener);

        // A single-address contact hides the ship-to side and relabels Bill To; the hidden widgets
        // still exist, so loadData and ContactModifyListener read and write them as usual.
        if (model.hasSingleAddress()) {
            billToLabel.setText("Address:");
            shipToLabel.setVisible(false);
            shipToText.setVisible(false);
            sameAddressButton.setVisible(false);
        }
    }

    private void createVatTab(final TabFolder tabFolder) {
        Composite tabContent = createTab(tabFolder, "VAT");
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 8;
        tabContent.setLayout(gridLayout);

        // EU VAT area
        vatRegisteredButton = new Button(tabContent, SWT.CHECK);
        vatRegisteredButton.addSelectionListener(new ApplySelectionAdapter3(this));
        vatRegisteredButton.setText("Customer is registered for VAT in another EU country");

        // The checkbox spans both columns; the label and control pairs below share the two-column
        // grid.
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        vatRegisteredButton.setLayoutData(gridData);

        registeredInLabel = new Label(tabContent, SWT.LEFT);
        registeredInLabel.setText("Registered In:");
        GridData gridData2 = new GridData();
        gridData2.horizontalIndent = 20;
        registeredInLabel.setLayoutData(gridData2);
        vatCountrySelector = new ListComboBox(tabContent, model.getAuthorityList());
        vatCountrySelector.getCombo().setVisibleItemCount(10);

        vatNumberLabel = new Label(tabContent, SWT.LEFT);
        vatNumberLabel.setText("VAT Reg. Number:");
        GridData gridData3 = new GridData();
        gridData3.horizontalIndent = 20;
        vatNumberLabel.setLayoutData(gridData3);

        // The VAT number text is sized so its outer width matches the combo's: combo width plus
        // combo trim, less the text's own trim; e.g. 140 + 4 - 6 gives a hint of 138, and 138 plus
        // the 6 of trim is 144 again.
        int comboWidth = vatCountrySelector.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT).x
                + vatCountrySelector.getCombo().computeTrim(0, 0, 0, 0).width;
        vatNumberText = new Text(tabContent, SWT.BORDER);
        GridData gridData4 = new GridData();
        gridData4.widthHint = comboWidth - vatNumberText.computeTrim(0, 0, 0, 0).width;
        vatNumberText.setLayoutData(gridData4);
        vatNumberText.addFocusListener(new FocusCommitListener3(this));
    }

    /**
     * Each tab's content is a Composite parented to the folder and attached with setControl;
     * callers set its layout.
     */
    private Composite createTab(final TabFolder tabFolder, String labelText) {
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(labelText);
        Composite tabContent = new Composite(tabFolder, SWT.NONE);
        tab.setControl(tabContent);
        return tabContent;
    }

    /**
     * Every text built here carries modifyListener; balanceText and vatNumberText are made
     * directly and do not.
     */
    private Text createText(Composite parent, int style) {
        Text text = TextFactory.createText(parent, style);
        text.addModifyListener(modifyListener);
        return text;
    }

    private Text createLabeledText(String labelText, Composite parent) {
        Label nameLabel = new Label(parent, SWT.NONE);
        nameLabel.setText(labelText);
        Text text = createText(parent, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // The -5 indent pulls each text 5 pixels toward its label.
        gd.horizontalIndent = -5;
        text.setLayoutData(gd);
        return text;
    }

    @Override
    protected void doOk() {
        // The shell is hidden before the model saves, and the base class finishes only after save
        // returns.
        getShell().setVisible(false);
        model.save();
        super.doOk();
    }

    @Override
    protected boolean validate() {
        return model.isValid();
    }

    /**
     * Either shows the model's warning, or opens the opening-balance dialog on the model's
     * balances and then re-reads the balance text, since that dialog may have changed it.
     */
    final void editBalance() {
        if (!model.canEditBalance())
            WidgetUtils.showMessageBox(getShell(), "Edit Balance", model.getBalanceWarning(), SWT.ICON_INFORMATION | SWT.OK);
        else {
            new OpeningBalanceDialog(getShell(), model.getOpeningBalances()).open();
            refreshBalance();
        }
    }

}
