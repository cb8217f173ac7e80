/*
 * Builds and reads a form for a business's contact and VAT details on a five-column GridLayout,
 * seeded from a ContactDetails in the constructor. GridLayout places children in creation order,
 * so the constructor's call sequence is the form's layout, and spacers and bare labels pad each
 * row to five cells. Public widgets and getters read the edited values back: getBusinessType and
 * getVatCalculated map combo indices through copyValues, while getVatDetails and getCompanyNumber
 * return null when the VAT box is unticked or the type is not COMPANY. updateCompanyFields and
 * updateEnabledState recompute company number visibility and VAT control enablement.
 */
package com.meltalor.swt.ui;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.invoicing.AccountingBasis;
import com.meltalor.invoicing.BusinessType;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.editors.DateComboEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class CompanyDetailsPanel extends Composite {

	public Text businessName;
	public Text address;
	public Text phone;
	public Text fax;
	public Text email;
	public Text companyNo;
	public Text vatNumber;
	public Combo businessType;

	public Button vatRegistered;
	public Combo vatCalculated;
	public DateComboEditor financialYearPicker;
	public Label financialYearLabel;

	private Label companyNoLabel;
	private Label vatNumberLabel;
	private Label vatCalculatedLabel;
	private Label financialYearTitle;
	private Label financialYearSeparator;
	private Link invoiceDetailsLink;
	private Link flatRateLink;
	private Link vatRatesLink;
	/**
	 * Invoice notes, starting from details.getNotes() and used as the initial text of the invoice
	 * details dialog.
	 */
	public String notes;
	/**
	 * Flat rate read from the loaded tax info, or from an empty one, and copied into each TaxInfo
	 * that getVatDetails builds.
	 */
	BigDecimal flatRate;
	private Label contactHeading;
	private Label vatHeading;

	public CompanyDetailsPanel(
			final Composite parent,
			final int style,
			final ContactDetails details
	) {
		super(parent, style);
		// Five columns of unequal width; every row below must fill exactly five cells, or later
		// controls slide into the wrong columns.
		final GridLayout layout = new GridLayout(5, false);
		// Mac gets its own margins and spacing; other platforms set marginHeight 10 and keep
		// GridLayout's default vertical spacing.
		if (SwtHackUtils.isMac) {
			layout.marginTop = 15;
			layout.marginWidth = 25;
			layout.marginBottom = 20;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 10;
			layout.verticalSpacing = 8;
		} else {
			layout.marginHeight = 10;
			layout.marginWidth = 15;
			layout.marginBottom = 20;
			layout.horizontalSpacing = 8;
		}
		setLayout(layout);
		// First row: the type label and combo, one spacer, then the company number label and text,
		// giving 2 + 1 + 2 = 5 cells.
		createBusinessTypeField(details);
		createSpacer(1);
		createCompanyNumberField(details);
		contactHeading = createHeading("Contact Details");
		createSeparator();
		createBusinessNameField(details);
		// This spacer spans four rows, from business name down to the invoice link. It keeps the
		// middle column filled while the address box takes three rows and the bare labels below
		// fill the first column under its label.
		createSpacer(4);
		createPhoneField(details);
		createAddressField(details);
		createFaxField(details);
		new Label(this, SWT.NONE);
		createEmailField(details);
		new Label(this, SWT.NONE);
		createInvoiceDetailsLink(details);
		vatHeading = createHeading("VAT Details");
		createSeparator();
		// The checkbox spans two cells, the spacer three rows, and the two bare labels finish the
		// row. The VAT number and rates link, then the basis combo and flat rate link, fill the
		// next two rows around the spacer.
		createVatRegisteredButton(details);
		createSpacer(3);
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		createVatNumberField(details);
		createVatRatesLink();
		createVatCalculatedField(details);
		// The empty fallback lets a business with no tax info still read a flat rate without a
		// null check.
		final TaxInfo tax = getTaxInfoOrEmpty(details);
		flatRate = tax.getFlatRate();
		createFlatRateLink();
		financialYearTitle = createHeading("Financial Year");
		financialYearSeparator = createSeparator();
		createFinancialYearControls();
		// These run only after every control exists: the tab list names them, the two updates sync
		// visibility and enablement with the loaded values, and the financial year controls start
		// hidden.
		setTabOrder();
		updateCompanyFields();
		updateEnabledState();
		setFinancialYearVisible(false);
		applyFonts();
	}

	/**
	 * Sets the dialog font on the whole tree first, then overrides the headings and links; in the
	 * reverse order the recursive call would overwrite those overrides.
	 */
	private void applyFonts() {
		WidgetUtils.setFontRecursive(this, Fonts.getDialogFont());
		contactHeading.setFont(Fonts.getHeaderFont());
		vatHeading.setFont(Fonts.getHeaderFont());
		financialYearTitle.setFont(Fonts.getHeaderFont());
		invoiceDetailsLink.setFont(Fonts.getMessageFont());
		vatRatesLink.setFont(Fonts.getMessageFont());
		flatRateLink.setFont(Fonts.getMessageFont());
	}

	private void createVatRatesLink() {
		vatRatesLink = new Link(this, SWT.NONE);
		vatRatesLink.setText("<a>Click here</a> to set default VAT rates");
		final GridData vatRatesLinkData = new GridData();
		vatRatesLinkData.horizontalSpan = 2;
		vatRatesLink.setLayoutData(vatRatesLinkData);
		vatRatesLink.addSelectionListener(new OpenDialogListener(this));
	}

	private void createFlatRateLink() {
		flatRateLink = new Link(this, SWT.NONE);
		flatRateLink.setText("<a>Click here</a> if you use the Flat Rate Scheme");
		final GridData flatRateLinkData = new GridData();
		flatRateLinkData.horizontalSpan = 2;
		flatRateLink.setLayoutData(flatRateLinkData);
		flatRateLink.addSelectionListener(new ChangeSettingsListener(this));
	}

	private void createInvoiceDetailsLink(final ContactDetails details) {
		invoiceDetailsLink = new Link(this, SWT.NONE);
		invoiceDetailsLink.setText("<a>Click here</a> to add other information to invoices");
		notes = details.getNotes();
		invoiceDetailsLink.addSelectionListener(new ShowDetailsListener(this));
		final GridData invoiceDetailsLinkData = new GridData();
		invoiceDetailsLinkData.horizontalSpan = 2;
		invoiceDetailsLink.setLayoutData(invoiceDetailsLinkData);
	}

	/**
	 * Run by ShowDetailsListener when the invoice link is clicked; the OK listener and the current
	 * notes are set before open is called.
	 */
	final void openInvoiceDetails() {
		final DefaultTextDialog dialog = new DefaultTextDialog(
				getShell(),
				true,
				DocumentType.SALES_INVOICE
		);
		dialog.getOkListeners().addListener(new ResultCallback(this, dialog));
		dialog.setText(notes);
		dialog.open();
	}

	/**
	 * Shows or hides the financial year heading, separator, label and date combo as a group; the
	 * constructor starts them hidden.
	 */
	public void setFinancialYearVisible(final boolean visible) {
		WidgetUtils.setControlVisible(financialYearTitle, visible);
		WidgetUtils.setControlVisible(financialYearSeparator, visible);
		WidgetUtils.setControlVisible(financialYearLabel, visible);
		WidgetUtils.setControlVisible(financialYearPicker.getCombo(), visible);
	}

	/**
	 * Full-width label spanning all five columns, indented 8 pixels above to separate sections.
	 */
	private Label createHeading(final String text) {
		final Label label = new Label(this, SWT.NONE);
		label.setText(text);
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 5;
		data.verticalIndent = 8;
		label.setLayoutData(data);
		return label;
	}

	private Label createSeparator() {
		final Label headingSeparator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		final GridData separatorData = new GridData(GridData.FILL_HORIZONTAL);
		separatorData.horizontalSpan = 5;
		headingSeparator.setLayoutData(separatorData);
		return headingSeparator;
	}

	/**
	 * Tab order follows the form from top to bottom; labels and spacers are left out, and the date
	 * picker is reached through its combo.
	 */
	private void setTabOrder() {
		setTabList(new Control[] { businessType, companyNo, businessName, address, phone, fax, email,
				invoiceDetailsLink, vatRegistered, vatNumber, vatCalculated, vatRatesLink, flatRateLink,
				financialYearPicker.getCombo(),
		});
	}

	/**
	 * The label and date combo take two cells of the last row; the combo gets a 100-pixel width
	 * hint.
	 */
	private void createFinancialYearControls() {
		financialYearLabel = new Label(this, SWT.NONE);
		financialYearLabel.setLayoutData(new GridData());
		financialYearLabel.setText("Financial Year Begins:");
		financialYearPicker = new DateComboEditor(this, SWT.BORDER);
		final GridData financialYearData = new GridData();
		financialYearData.widthHint = 100;
		financialYearPicker.getCombo().setLayoutData(financialYearData);
	}

	private void createEmailField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Email:");
		email = createText(SWT.SINGLE | SWT.BORDER, details.getEmail());
	}

	private void createFaxField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Fax Number:");
		fax = createText(SWT.BORDER, details.getFax());
	}

	private void createPhoneField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Phone Number:");
		// createText always installs a GridData, which the cast on the next line relies on to set
		// a 130-pixel width hint.
		phone = createText(SWT.BORDER, details.getPhone());
		(((GridData) phone.getLayoutData())).widthHint = 130;
	}

	private void createVatCalculatedField(final ContactDetails details) {
		vatCalculatedLabel = new Label(this, SWT.NONE);
		vatCalculatedLabel.setText("VAT Is Calculated:");
		vatCalculated = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Items are added in copyValues order, so a combo index and the array index name the same
		// basis; getVatCalculated depends on this.
		for (final AccountingBasis b : AccountingBasis.copyValues()) {
			vatCalculated.add(b.label);
		}
		final List<AccountingBasis> items = Arrays.asList(AccountingBasis.copyValues());
		final TaxInfo tax = getTaxInfoOrEmpty(details);
		// The basis's position in that same order is its combo index; an empty TaxInfo stands in
		// when details has none.
		vatCalculated.select(items.indexOf(tax.getBasis()));
		final GridData vatCalculatedData = new GridData(GridData.FILL_HORIZONTAL);
		vatCalculated.setLayoutData(vatCalculatedData);
	}

	private void createVatNumberField(final ContactDetails details) {
		vatNumberLabel = new Label(this, SWT.NONE);
		vatNumberLabel.setText("VAT Registration No:");
		final TaxInfo tax = getTaxInfoOrEmpty(details);
		// Prefilled from the loaded tax info, or from an empty one when the business has none.
		vatNumber = createText(SWT.SINGLE | SWT.BORDER, tax.getVatNumber());
	}

	private void createAddressField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Address:");
		// Replaces createText's layout data so the multi-line box spans three rows and stretches
		// vertically.
		address = createText(SWT.MULTI | SWT.V_SCROLL | SWT.BORDER, details.getAddress());
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.verticalSpan = 3;
		data.verticalAlignment = SWT.FILL;
		address.setLayoutData(data);
	}

	private void createVatRegisteredButton(final ContactDetails details) {
		vatRegistered = new Button(this, SWT.CHECK);
		vatRegistered.setText("Registered for VAT");
		// Ticked exactly when details already carries tax info.
		vatRegistered.setSelection(details.hasTaxInfo());
		final GridData vatRegisteredData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		vatRegistered.setLayoutData(vatRegisteredData);
		vatRegistered.addSelectionListener(new SelectionHandler(this));
	}

	private void createCompanyNumberField(final ContactDetails details) {
		companyNoLabel = new Label(this, SWT.NONE);
		companyNoLabel.setText("Company No:");
		final String companyNumber = details.getCompanyNumber();
		// SWT's Text.setText rejects null, so a missing company number is shown as empty text.
		companyNo = createText(SWT.SINGLE | SWT.BORDER, companyNumber == null ? "" : companyNumber);
	}

	private void createBusinessNameField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Business Name:");
		businessName = createText(SWT.SINGLE | SWT.BORDER, details.getName());
		(((GridData) businessName.getLayoutData())).widthHint = 130;
	}

	/**
	 * Invisible 5-pixel-wide label that occupies one column for verticalSpan rows.
	 */
	private void createSpacer(final int verticalSpan) {
		final Label spacer = new Label(this, SWT.NONE);
		final GridData data = new GridData();
		data.verticalSpan = verticalSpan;
		data.widthHint = 5;
		spacer.setLayoutData(data);
	}

	private void createBusinessTypeField(final ContactDetails details) {
		new Label(this, SWT.NONE).setText("Business Type:");
		businessType = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (final BusinessType t : BusinessType.copyValues()) {
			businessType.add(t.label);
		}
		final List<BusinessType> items = Arrays.asList(BusinessType.copyValues());
		// Same index mapping as the VAT basis combo: positions follow copyValues order, which
		// getBusinessType reads back.
		businessType.select(items.indexOf(details.getKind()));
		businessType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		businessType.addSelectionListener(new HandleSelectionListener(this));
	}

	/**
	 * Enables the VAT number, the basis combo, their labels and both VAT links only while the
	 * checkbox is ticked; the checkbox itself stays enabled.
	 */
	final void updateEnabledState() {
		final boolean enabled = vatRegistered.getSelection();
		setAllEnabled(enabled,
				vatNumberLabel, vatNumber,
				vatCalculatedLabel, vatCalculated,
				flatRateLink, vatRatesLink
		);
	}

	private void setAllEnabled(final boolean enabled, final Control... items) {
		for (final Control item : items) {
			item.setEnabled(enabled);
		}
	}

	/**
	 * Creates the text through TextFactory, makes it fill its cell horizontally and sets its
	 * content; SWT requires that content to be non-null.
	 */
	private Text createText(final int style, final String text) {
		final Text t = TextFactory.createText(this, style);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		t.setText(text);
		return t;
	}

	/**
	 * Expects a selection: with none, getSelectionIndex returns -1 and the array lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BusinessType getBusinessType() {
		return BusinessType.copyValues()[businessType.getSelectionIndex()];
	}

	public AccountingBasis getVatCalculated() {
		return AccountingBasis.copyValues()[vatCalculated.getSelectionIndex()];
	}

	/**
	 * Hides the company number label and field unless the type is COMPANY; GridData.exclude is not
	 * set, so the hidden cells keep their space.
	 */
	final void updateCompanyFields() {
		final boolean visible = getBusinessType() == BusinessType.COMPANY;
		companyNoLabel.setVisible(visible);
		companyNo.setVisible(visible);
	}

	/**
	 * Returns null for any non-company type, even if the hidden field still holds text.
	 */
	public String getCompanyNumber() {
		final boolean visible = getBusinessType() == BusinessType.COMPANY;
		return visible ? companyNo.getText() : null;
	}

	/**
	 * Returns null when the business is not registered. Otherwise a new TaxInfo is built on every
	 * call, carrying the flat rate held in flatRate.
	 */
	public TaxInfo getVatDetails() {
		if (vatRegistered.getSelection()) {
			final TaxInfo tax = new TaxInfo();
			tax.setVatNumber(vatNumber.getText());
			tax.setBasis(getVatCalculated());
			tax.setFlatRate(flatRate);
			return tax;
		}
		return null;
	}

	/**
	 * Never returns null, but details itself must be non-null.
	 */
	private TaxInfo getTaxInfoOrEmpty(final ContactDetails details) {
		TaxInfo tax = details.getTaxInfo();
		if (tax == null) {
			tax = new TaxInfo();
		}
		return tax;
	}

}
