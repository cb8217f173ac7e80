/*
 * Backs an editing screen for quotes, sales and purchase invoices, credit notes and purchase
 * orders. It keeps header fields as text and a list of TransactionEditor2 line editors whose last
 * entry is a blank row. The factory methods build it for a new document, for a copy of a stored
 * document with a fresh number, or for editing a stored document. Each constructor fills the
 * fields through initDocument, loads or seeds the lines and then calls refresh. After each edit,
 * refresh reruns computeStatus, a chain of checks where the first failure wins, and then notifies
 * the line actions and change listeners. save refuses to run while the status is not valid;
 * otherwise it copies fields and lines into a DocumentData, hands that to documentKind.applyTo,
 * and then either restarts as a new document (autoFill) or detaches the listeners that
 * initDocument registered.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.Action2;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.document.JournalService;
import com.meltalor.document.ReportService;
import com.meltalor.document.SelectionActions;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.ui.AbstractAccountBalance;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.Formats;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.NamedItem;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.TermsLookup;
import com.meltalor.ui.ValueField;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.LineBreakConstants;

import app.calendar.CalendarDate;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class InvoiceEditor {
	/**
	 * Result of the last computeStatus call, replaced on every refresh; the status getters and
	 * save read it, and both constructors end with refresh so it is set before they return.
	 */
	private StatusMessage status;
	/**
	 * Lists the document types the type selector may offer, tells whether the document is new or
	 * existing, and performs the actual write in save.
	 */
	private AccountRowKind documentKind;
	/**
	 * True only for documents from initNewDocument. refresh clears it once a contact is typed and
	 * some line is complete, and nothing here sets it back; while it is set, computeStatus shows a
	 * prompt instead of most later errors.
	 */
	private boolean needsDetails;
	private String address;
	
	/**
	 * Document number as text; while it is empty, computeStatus reports an error and save is
	 * refused.
	 */
	String number;
	private String reference;
	private String description;
	/**
	 * Memo text. applyContact and onTypeChanged overwrite it with a type prefix plus the contact
	 * name, but applyContact does so only while isDefaultDetails holds.
	 */
	private String extraDetails;
	/**
	 * Saved as holder.summary; setExtraInfo can also store it in the company details for two of
	 * the document types.
	 */
	String extraInfo;
	/**
	 * Date kept as typed text; isDateValid checks it for the status, and only save parses it into
	 * a CalendarDate.
	 */
	private String date;
	/**
	 * Raw list of TransactionEditor2. Its last entry is a blank row kept by addBlankLine and
	 * ensureTrailingBlankLine, which buildLineDtos drops and deleteLine refuses to remove.
	 */
	private List lines;
	/**
	 * Line that copy, paste, insert and delete act on; setSelectedLine keeps it either null or an
	 * element of lines.
	 */
	TransactionEditor2 selectedLine;
	ServiceBinder context;
	private boolean taxInclusive;
	/**
	 * Contact the document already had when the journal reports it in use. It is set only by
	 * forDocument, and once set, choosing any other contact object makes the status an error.
	 */
	private Contact2 originalAccount;
	private String contactName;
	/**
	 * Paid amount as text; it is parsed with the sign convention of the document type's net mode.
	 */
	private String amountPaid;
	private CustomerSupplierLookup contactSelector;
	/**
	 * changeNotifier tells views that editor state changed. lineNotifier is handed to the lookups
	 * and the job selector and is fired once more in removeListeners.
	 */
	private ListenerSet changeNotifier = new ListenerSet();
	final ListenerSet lineNotifier = new ListenerSet();
	private TermsLookup termsModel;
	/**
	 * Static, so every editor instance shares one clipboard; it holds six strings in the slot
	 * order set by copyLine, and stays null until the first copy.
	 */
	static String[] lineClipboard = null;
	/**
	 * Taken from the company's tax registration in initDocument; forDocument's constructor also
	 * forces it on for documents that already carry VAT data.
	 */
	boolean taxEnabled;
	/**
	 * When true, a successful save starts a fresh document of the same type instead of detaching
	 * the listeners.
	 */
	private boolean autoFill = false;
	private final DialogBinder jobSelector;
	private SelectableList typeSelector = new TemplateLoader(this);
	/**
	 * Added to the contact and preference listener lists in initDocument and removed from both in
	 * removeListeners.
	 */
	private final Listener2 dataListener = new RefreshCallback(this);
	private Action2 cutLineAction = new ResetAction(this, "Cut Line");
	private Action2 copyLineAction = new ClearImageAction(this, "Copy Line");
	private Action2 pasteLineAction = new CloseAction(this, "Paste Line");
	private Action2 deleteLineAction = new ClearAction(this, "Delete Line");
	private Action2 insertLineAction = new ResetTask(this, "Insert Line");
	/**
	 * Final but assigned at different points by the two constructors; computeStatus and save read
	 * it, so it must be set before the first refresh.
	 */
	final VatEditorBase vatSummary;
	/**
	 * When true, each line carries an editable VAT amount, which firstLineError then requires and
	 * validates.
	 */
	boolean vatPerLine;

	/**
	 * Field setup order matters. vatSummary must exist before initNewDocument, which sets its
	 * treatment. jobSelector must exist before initDocument calls setSelected. The contact and
	 * terms lookups must exist before getContact() and getTermsField() are used.
	 */
	private InvoiceEditor(ServiceBinder context, DocumentType type) {
		vatSummary = createVatSummary(context, VatTreatment.empty());
		jobSelector = new DialogBinder(context, null, lineNotifier,
				changeNotifier);
		initContactSelector(context);
		initTermsModel(context);
		initNewDocument(context, type);
	}

	/**
	 * Gets the next number for the type, takes the date and job from the session's current
	 * selection and sets a zero paid amount. It then seeds one line with quantity 1, the default
	 * income account and the default tax code, followed by a blank row. save also calls it to
	 * restart when autoFill is on.
	 */
	private void initNewDocument(ServiceBinder context, DocumentType type) {
		String number = context.session.getNumbering().getNextNumber(
				toDocumentKind(type));
		AccountRowKind kind = AccountRowKind.forAccount(context.session);
		String totalPaid = Formats.formatMoney(Amount.ZERO, true);
		String details = extraInfoLabel(context, type);
		SelectionActions actions = context.session.getSelectionActions();
		Job job = actions.getSelection();
		// Passes needsDetails as true, an empty address, reference and description, no original
		// contact and no payment terms.
		initDocument(context, true, kind, "", number, "", "", false, "",
				actions.getSelectionDate(), totalPaid, "", null, "", type,
				details, job);
		// Replaces any existing list, so an autoFill restart discards the lines of the document
		// just saved.
		lines = new ArrayList();
		TransactionEditor2 line = new TransactionEditor2(this);
		line.quantity = "1";
		line.payeeField.getField().setValue(defaultIncomeAccount());
		line.categoryField.getField().setValue(defaultTaxCode());
		lines.add(line);
		addBlankLine();
		// Must follow initDocument, because currentVatCode reads taxEnabled and the selected type,
		// and initDocument sets both.
		vatSummary.applyTreatment(currentVatCode());
		selectFirstLine();
		refresh();
	}

	/**
	 * Returns the company's notes for one type and its website for another, and "" for all the
	 * rest. applyExtraInfo writes back to the same two fields under the same case numbers.
	 */
	final String extraInfoLabel(ServiceBinder context, DocumentType type) {
		ContactDetails details = context.session.getCompanyInfo().getEntry();
		switch (InvoiceEditor_Map.documentTypes[type.ordinal()]) {
		case 1:
			return details.getNotes();
		case 2:
			return details.getWebsite();
		default:
			return "";
		}
	}

	private void selectFirstLine() {
		selectedLine = (TransactionEditor2) lines.get(0);
	}

	/**
	 * Purchases start with no account, so the user must choose one. Sales use the name of the
	 * mapped default income account, and the cast assumes that mapping exists.
	 */
	private String defaultIncomeAccount() {
		if (getDocumentType().purchase)
			return "";
		else
			return ((MoneyAccount) context.session.getDefaultAccounts().getMappings()
					.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES))
					.getName();
	}

	/**
	 * Builds the purchase or sale VAT treatment from the company's flat rate; with tax disabled it
	 * returns the empty treatment.
	 */
	final VatTreatment currentVatCode() {
		if (!taxEnabled) {
			return VatTreatment.empty();
		} else if (((DocumentType) getTypeSelector().getSelected()).purchase) {
			return VatTreatment.forPurchase(taxSettings());
		} else {
			return VatTreatment.forSale(taxSettings());
		}
	}

	private TaxRate taxSettings() {
		return context.session.getCompanyInfo().getFlatRate();
	}

	/**
	 * Formats the standard rate for a tax-registered company and the zero rate otherwise.
	 */
	private String defaultTaxCode() {
		if (context.session.getCompanyInfo().getEntry().isTaxRegistered()) {
			return Formats.formatRate(TaxRate.standard());
		} else
			return Formats.formatRate(TaxRate.zero());
	}

	/**
	 * vatSummary is assigned late here, but it must still come before selectFirstLine and refresh,
	 * because computeStatus reads it. The two init calls must come before initDocument,
	 * which uses getContact() and getTermsField().
	 */
	private InvoiceEditor(ServiceBinder context, AccountRowKind kind, String address,
			String number, String reference, CalendarDate date,
			String amountPaid, Document2 document, Contact2 originalContact,
			VatTreatment vatCode, DocumentType documentType) {
		initContactSelector(context);
		initTermsModel(context);
		jobSelector = new DialogBinder(context, null, lineNotifier,
				changeNotifier);
		String termsName = nameOf(document.getPaymentTerms());
		initDocument(context, false, kind, address, number, reference,
				document.getPayee(), document.isTaxInclusive(),
				document.getNumber(), date, amountPaid, document.getParty()
						.getName(), originalContact, termsName, documentType,
				document.getRemarks(), document.getJob());
		// Must come after initDocument, which sets taxEnabled from the current registration. A
		// document with credits or a non-empty VAT treatment keeps tax on even if the company is
		// no longer registered.
		if (hasNonDefaultTaxCode(document))
			taxEnabled = true;
		loadLines(document);
		vatSummary = createVatSummary(context, vatCode);
		selectFirstLine();
		refresh();
	}

	/**
	 * Builds the VAT summary editor from the VatTreatmentEditor handler, the given treatment and
	 * the company's flat rate.
	 */
	private VatEditorBase createVatSummary(ServiceBinder context,
			VatTreatment code) {
		HandlerFactory handlerFactory = context.binder
				.getHandler(VatTreatmentEditor.class);
		TaxRate taxRate = context.session.getCompanyInfo().getFlatRate();
		return new ItemRefreshTask(this, handlerFactory, code, taxRate);
	}

	private String nameOf(PaymentTerms terms) {
		return terms == null ? "" : terms.getName();
	}

	/**
	 * Every argument except originalContact, termsName and job must be non-null. documentType must
	 * be one of the kind's items, or Validate throws.
	 */
	private void initDocument(ServiceBinder context, boolean needsDetails,
			AccountRowKind kind, String address, String number, String reference,
			String description, boolean taxInclusive, String extraDetails,
			CalendarDate date, String amountPaid, String contactName,
			Contact2 originalContact, String termsName, DocumentType documentType,
			String extraInfo, Job job) {
		context.registerTypes(AccountEditModel.class, ContactEditor.class,
				CreditTermsPage.class, VatTreatmentEditor.class,
				JobModel.class, JobEdit.class);
		Validate.notNull(kind);
		Validate.notNull(address);
		Validate.notNull(number);
		Validate.notNull(reference);
		Validate.notNull(description);
		Validate.notNull(extraDetails);
		Validate.notNull(date);
		Validate.notNull(contactName);
		Validate.notNull(amountPaid);
		Validate.notNull(documentType);
		Validate.notNull(extraInfo);
		// Needed because typeSelector, filled from the kind's items below, must be able to select
		// documentType.
		Validate.isTrue(kind.getItems().contains(documentType));
		this.context = context;
		this.documentKind = kind;
		this.needsDetails = needsDetails;
		this.address = address;
		this.number = number;
		this.reference = reference;
		this.description = description;
		this.taxInclusive = taxInclusive;
		this.originalAccount = originalContact;
		this.amountPaid = amountPaid;
		this.extraInfo = extraInfo;
		vatPerLine = false;
		jobSelector.setSelected(job);
		// Recomputed on every call, so an autoFill restart picks up the current registration; the
		// forDocument constructor may then turn it on afterwards.
		taxEnabled = context.session.getCompanyInfo().getEntry()
				.isTaxRegistered();
		this.extraDetails = extraDetails;
		this.date = Formats.formatDate(date);
		// Adds the listener each time initDocument runs; removeListeners detaches it from both
		// lists.
		context.session.getContacts().getListeners()
				.addListener(dataListener);
		context.session.getPreferences().getListeners()
				.addListener(dataListener);
		// The contact lookup searches suppliers for purchase types and customers for all others.
		ContactType contactType = documentType.purchase ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		this.contactName = contactName;
		getContact().setKind(contactType);
		getContact().setValue(contactName);
		getTermsField().setValue(termsName);
		// Items must be set before selectItem, or the type would not be found among them.
		typeSelector.setItems(documentKind.getItems());
		typeSelector.selectItem(documentType);
	}

	private void initTermsModel(ServiceBinder context) {
		NamedItem namedItem = createAccountSource(context.session, "");
		termsModel = new TermsLookup(namedItem, lineNotifier,
				context.settings, context.binder
						.getHandler(CreditTermsPage.class));
	}

	/**
	 * Starts as a customer lookup; initDocument then sets the real contact kind from the document
	 * type.
	 */
	private void initContactSelector(ServiceBinder context) {
		PartnerField labelledField = new PartnerField(this, context.session, "",
				ContactType.CUSTOMER);
		contactSelector = new CustomerSupplierLookup(labelledField, lineNotifier,
				context.settings, context.binder
						.getHandler(ContactEditor.class));
	}

	private NamedItem createAccountSource(DocumentSession data, String text) {
		return new DateParsingField(this, data, text);
	}

	public CustomerSupplierLookup getContactSelector() {
		return contactSelector;
	}

	/**
	 * Copies a stored document into a new one: it takes the next free number, an empty reference,
	 * the current selection date and a zero paid amount, sets no original contact, and rebases the
	 * VAT treatment on today's flat rate. forAccount, not forAccountAndSchedule, so the result has
	 * the same document kind as a new document.
	 */
	public static InvoiceEditor forExistingDocument(ServiceBinder context,
			Document2 document) {
		AccountRowKind kind = AccountRowKind.forAccount(context.session);
		DocumentType documentType = DocumentType.fromDocument(document);
		String name = context.session.getNumbering().getNextNumber(
				toDocumentKind(documentType));
		TaxRate taxRate = context.session.getCompanyInfo().getFlatRate();
		VatTreatment vatCode = document.getVatTreatment().withFlatRate(taxRate);
		CalendarDate currentDate = context.session.getSelectionActions()
				.getSelectionDate();
		return new InvoiceEditor(context, kind, document.getAddress(), name,
				"", currentDate, Formats.formatMoney(Amount.ZERO, true),
				document, null, vatCode, documentType);
	}

	/**
	 * Picks the numbering sequence for a type; any type not covered by the six cases throws.
	 */
	static TransactionType toDocumentKind(DocumentType documentType) {
		switch (InvoiceEditor_Map.documentTypes[documentType.ordinal()]) {
		case 1:
			return TransactionType.QUOTE;
		case 2:
			return TransactionType.SALES_INVOICE;
		case 3:
			return TransactionType.SALES_CREDIT_NOTE;
		case 4:
			return TransactionType.PURCHASE_INVOICE;
		case 5:
			return TransactionType.PURCHASE_CREDIT_NOTE;
		case 6:
			return TransactionType.PURCHASE_ORDER;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * True when the document has any credits or a VAT treatment other than empty.
	 */
	private static boolean hasNonDefaultTaxCode(Document2 document) {
		return !document.sumCredits().isZero()
				|| !document.getVatTreatment().equals(VatTreatment.empty());
	}

	public static InvoiceEditor forNewDocument(ServiceBinder context,
			DocumentType type) {
		return new InvoiceEditor(context, type);
	}

	/**
	 * Edits a stored document. Drafts get a zero paid amount and no contact lock. Other documents
	 * take their paid amount from the journal balance, and when the journal reports them in use,
	 * their party becomes originalContact, which later blocks choosing another contact.
	 */
	public static InvoiceEditor forDocument(ServiceBinder context,
			Document2 document) {
		DocumentType documentType = DocumentType.fromDocument(document);
		JournalService journal = context.session.getJournal();
		Contact2 originalContact = null;
		Amount totalPaid = Amount.ZERO;
		if (!document.isDraft()) {
			PaidItem paidItem = (PaidItem) document;
			totalPaid = context.session.getJournal().balanceOf(paidItem);
			if (journal.isInUse(paidItem)) {
				originalContact = paidItem.getParty();
			}
		}
		String paidString = Formats.formatMoney(totalPaid, documentType
				.isNetMode());
		return new InvoiceEditor(context, AccountRowKind.forAccountAndSchedule(
				context.session, document), document.getAddress(), document
				.getCustomerReference(), document.getCounterpartyReference(), document
				.getDate(), paidString, document, originalContact, document
				.getVatTreatment(), documentType);
	}

	/**
	 * Turns each InvoiceLine into a line editor. Description-only lines get just their
	 * description; all others also get amounts, tax rate, account and quantity, formatted with the
	 * type's net-mode sign.
	 */
	private void loadLines(Document2 document) {
		lines = new ArrayList();
		vatPerLine = document.hasTaxableLines();
		boolean taxInclusiveLocal = DocumentType.fromDocument(document)
				.isNetMode();
		for (InvoiceLine line : (List<InvoiceLine>)document.getEntries()) {
			TransactionEditor2 editor = new TransactionEditor2(this);
			lines.add(editor);
			editor.getSuggestions().setName(line.getDescription());
			if (!line.isDescriptionOnly()) {
				Amount lineTotal = line.getLineTotal();
				Amount unitPrice = line.getUnitPrice();
				Amount taxAmount = line.getTaxAmount();
				BigDecimal quantity = line.getQuantity();
				// Stored amounts exclude VAT, so a tax-inclusive document shows gross values. For
				// example, unit price 10.00, quantity 3 and tax 6.00 give a total of 30.00 + 6.00
				// and a unit price of (30 + 6) / 3 = 12.0000, rounded half up; toLineRecord
				// reverses this with half-down rounding.
				if (document.isTaxInclusive()) {
					lineTotal = lineTotal.add(taxAmount);
					unitPrice = computeLineAmount(taxAmount, unitPrice,
							quantity, BigDecimal.ROUND_HALF_UP);
				}
				editor.total = Formats.formatMoney(lineTotal,
						taxInclusiveLocal);
				editor.unitPrice = Formats.formatMoneyPlain(unitPrice,
						taxInclusiveLocal);
				// Per-line VAT text is filled only when the document stored taxable lines;
				// otherwise the line editor keeps its default.
				if (vatPerLine) {
					editor.vatAmount = Formats.formatMoney(taxAmount,
							taxInclusiveLocal);
				}
				editor.categoryField.getField().setValue(
						Formats.formatRate(line.getTaxRate()));
				MoneyAccount account = line.getItem();
				editor.payeeField.getField().setValue(account.getName());
				editor.quantity = Formats.formatNumber(quantity);
			}
		}
		// Restores the blank row that the loaded lines lack.
		ensureTrailingBlankLine();
	}

	/**
	 * Adds a blank row when the list is empty or its last row has content, so it never leaves two
	 * blank rows at the end.
	 */
	final void ensureTrailingBlankLine() {
		if (lines.isEmpty() || lastLineNotBlank()) {
			addBlankLine();
		}
	}

	private boolean lastLineNotBlank() {
		return !((TransactionEditor2) lines.get(lines.size() - 1)).isBlank();
	}

	private void addBlankLine() {
		lines.add(new TransactionEditor2(this));
	}

	/**
	 * The needsDetails flag is cleared here once a contact is typed and at least one line is
	 * complete. The status is then recomputed before the actions and change listeners are told, so
	 * listeners see the new message.
	 */
	public final void refresh() {
		if (!getContact().getText().equals("") && anyLineFlagged())
			needsDetails = false;
		status = computeStatus();
		updateActions();
		changeNotifier.fireEmpty();
	}

	private void updateActions() {
		cutLineAction.notifyListeners();
		copyLineAction.notifyListeners();
		deleteLineAction.notifyListeners();
		pasteLineAction.notifyListeners();
	}

	/**
	 * True if any line reports isComplete, the same test toLineRecord uses to save a full line.
	 */
	private boolean anyLineFlagged() {
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			if (line.isComplete())
				return true;
		}
		return false;
	}

	/**
	 * Returns the first failed check in a fixed order, so the order sets priority. An unknown
	 * contact beats bad terms; the needsDetails prompt hides every later error on a fresh
	 * document; date, number and paid amount come before totals, VAT and CIS checks. When nothing
	 * fails, it returns a neutral message telling the user to edit the document's details.
	 */
	private StatusMessage computeStatus() {
		// Typed contact text that did not resolve to a contact record. Because of this check and
		// the later empty-text check, every check further down can rely on getSelection being
		// non-null.
		if (!getContact().getText().equals("")
				&& getContact().getSelection() == null) {
			return new StatusMessage("Unknown "
					+ typeName().toLowerCase()
					+ ": \""
					+ getContact().getText() + "\"", Severity.ERROR);
		} else if (!isTermsValid()) {
			return new StatusMessage("Invalid Terms: '"
					+ getTermsField().getText() + "'", Severity.ERROR);
		} else if (needsDetails)
			return new StatusMessage("Enter a "
					+ typeName().toLowerCase()
					+ " and unit price",
					Severity.NORMAL, false);
		else if (getContact().getText().equals(""))
			return new StatusMessage(typeName() + " must be entered",
					Severity.ERROR);
		else if (hasLineErrors()) {
			return new StatusMessage(firstLineError(), Severity.ERROR);
		} else if (!isDateValid()) {
			return new StatusMessage("Invalid Date: '"
					+ date + "'", Severity.ERROR);
		} else if (number.equals(""))
			return new StatusMessage(stripAmpersand(getNumberLabel())
					+ " must be entered", Severity.ERROR);
		else if (amountPaid.equals(""))
			return new StatusMessage(stripAmpersand(getPaidTodayLabel())
					+ " amount must be entered", Severity.ERROR);
		else if (parsePaidToday() == null)
			return new StatusMessage(
					"Invalid Paid Today amount: '"
					+ amountPaid + "'",
					Severity.ERROR);
		else if (isPaidTodayNegative() && isPaidToday())
			return new StatusMessage("Paid Today amount cannot be negative",
					Severity.ERROR);
		else if (isTypeNameChangeBlocked())
			return new StatusMessage("Cannot change the "
					+ typeName().toLowerCase()
					+ " of "
					+ typeDescription()
					+ " that has applied payments", Severity.ERROR);
		else if (vatNotAllowed())
			return new StatusMessage(
					"The selected VAT Treatment doesn't allow VAT to be charged."
							+ " Set all VAT rates to zero or change the VAT Treatment.",
					Severity.ERROR);
		else if (needsEcVatWarning())
			return new StatusMessage(
					"Under EC VAT rules, you must record your customer's VAT number or charge VAT."
							+ " Alternatively, change the VAT Treatment details.",
					Severity.WARNING);
		else if (getDocumentType().creditNote) {
			// Credit notes are tested here instead of by isTotalNegative, so a zero total is also
			// an error for them, and the CIS checks further down the chain are never reached for a
			// credit note.
			if (isTotalInvalid())
				return new StatusMessage("Total must be positive",
						Severity.ERROR);
		} else if (isTotalNegative())
			return new StatusMessage("Total cannot be negative",
					Severity.ERROR);
		else if (hasNegativeCisLine())
			return new StatusMessage(
					"CIS deduction line should have negative amount."
							+ " See help contents for details on recording a CIS deduction.",
					Severity.WARNING);
		else if (hasZeroRateCisLine())
			return new StatusMessage(
					"CIS deduction line should have zero VAT rate."
							+ " See help contents for details on recording a CIS deduction.",
					Severity.WARNING);
		else if (hasFlaggedLine())
			return new StatusMessage("Line "
					+ (indexOfFlaggedLine() + 1)
					+ " will not be treated as a CIS deduction unless the "
					+ "description starts with 'CIS Deduction'.",
					Severity.WARNING);
		else if (hasMissingCisPercent())
			return new StatusMessage(
					"No percentage specified for CIS deduction.",
					Severity.WARNING);
		else if (isCisLaborExcessive())
			return new StatusMessage("CIS deduction implies labour costs of "
					+ Formats.formatMoney(sumSelectedGross(), isNetMode())
					+ " but total of all other lines is only "
					+ Formats.formatMoney(computeTotal(),
							isNetMode()) + " (ex VAT).",
					Severity.WARNING);
		return new StatusMessage("Edit "
				+ getDocumentType().label.toLowerCase() + " details below",
				Severity.NORMAL);
	}

	/**
	 * Applies only when the VAT treatment requires customer accounting. Then any line with a
	 * non-zero rate or a non-zero parsed VAT amount fails; lines whose rate is null are judged by
	 * their VAT amount alone.
	 */
	private boolean vatNotAllowed() {
		if (!vatSummary.buildState().requiresCustomerAccounting()) {
			return false;
		}
		for (TransactionEditor2 editor : (List<TransactionEditor2>)lines) {
			TaxRate taxRate = editor.getCategory().getTaxRate();
			if (taxRate != null && !taxRate.isZero()) {
				// non-zero rate
				return true;
			}
			if (!editor.getParsedVatAmount().isZero()) {
				// non-zero VAT amount
				return true;
			}
		}
		return false;
	}

	/**
	 * Gross total minus all line VAT minus the totals of the CIS deduction lines, which leaves the
	 * other lines' amount ex VAT. For example, with tax exclusive, a 1000.00 line and a -200.00
	 * CIS line with no VAT give 800.00 - 0 - (-200.00) = 1000.00.
	 */
	private Amount computeTotal() {
		return computeGrossTotal().subtract(sumLineVat()).subtract(
				sumSelectedNet());
	}

	private Amount sumSelectedNet() {
		Amount net = Amount.ZERO;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			if (line.isCisDeduction()) {
				net = net.add(line.getTotalValue());
			}
		}
		return net;
	}

	/**
	 * Adds up the getAmountValue of the CIS deduction lines and negates the sum, so the expected
	 * negative deduction lines yield a positive figure for the labour message.
	 */
	private Amount sumSelectedGross() {
		Amount amount = Amount.ZERO;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			if (line.isCisDeduction()) {
				amount = amount.add(line.getAmountValue());
			}
		}
		return amount.negate();
	}

	/**
	 * Compares absolute values; it warns when the labour figure exceeds the absolute non-CIS total
	 * plus InvoiceLine.DEFAULT_CIS_RATE.
	 */
	private boolean isCisLaborExcessive() {
		return sumSelectedGross().absValue().compareTo(
				computeTotal().absValue().add(InvoiceLine.DEFAULT_CIS_RATE)) > 0;
	}

	/**
	 * True if any CIS deduction line has no CIS percentage.
	 */
	private boolean hasMissingCisPercent() {
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			if (line.isCisDeduction() && line.getCisPercent() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Index of the first line whose isRepeating is true, or -1 for none; the status message adds 1
	 * to show a 1-based line number.
	 */
	private int indexOfFlaggedLine() {
		for (int i = 0; i < lines.size(); i++) {
			if (((TransactionEditor2) lines.get(i)).isRepeating())
				return i;
		}
		return -1;
	}

	private boolean hasFlaggedLine() {
		return indexOfFlaggedLine() != -1;
	}

	/**
	 * True when a CIS deduction line's rate is not zero, which triggers the warning that such a
	 * line should have a zero VAT rate.
	 */
	private boolean hasZeroRateCisLine() {
		for (TransactionEditor2 line : (List<TransactionEditor2>)getLines()) {
			if (line.isCisDeduction() && !line.getCategoryHandler().isZero())
				return true;
		}
		return false;
	}

	/**
	 * True when a CIS deduction line is positive, which triggers the warning that such a line
	 * should be negative.
	 */
	private boolean hasNegativeCisLine() {
		for (TransactionEditor2 line : (List<TransactionEditor2>)getLines()) {
			if (line.isCisDeduction() && line.isPositive())
				return true;
		}
		return false;
	}

	/**
	 * Labels carry "&" mnemonic markers; for example, "&Invoice No" becomes "Invoice No" in status
	 * messages.
	 */
	private String stripAmpersand(String text) {
		return text.replace("&", "");
	}

	/**
	 * computeStatus calls this only after parsePaidToday has returned non-null. Zero never counts
	 * as negative, and which sign does count depends on the net mode: in net mode a negative value
	 * counts, otherwise a non-negative one does.
	 */
	private boolean isPaidTodayNegative() {
		Amount paid = parsePaidToday();
		if (paid.isZero())
			return false;
		return paid.isNonNegative() != isNetMode();
	}

	/**
	 * Gives the article and noun used in the message about changing the contact of a document that
	 * has applied payments.
	 */
	private String typeDescription() {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 2:
			return "an invoice";
		case 3:
			return "a credit note";
		case 4:
			return "a purchase invoice";
		case 5:
			return "a purchase credit note";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	private String typeName() {
		return getContact().getKind().label;
	}

	/**
	 * Purchases never warn. For sales, the warning comes from the VAT summary's EU-sale state
	 * together with the selected contact's EC VAT flag.
	 */
	private boolean needsEcVatWarning() {
		if (getDocumentType().purchase)
			return false;
		return getVatSummary().buildState().isEuSale()
				&& getContact().getSelection().isEcVatRegistered();
	}

	/**
	 * Empty terms are allowed; typed terms must resolve to a due setting.
	 */
	private boolean isTermsValid() {
		return getTermsField().getText().equals("")
				|| getTermsField().getSelectedDue() != null;
	}

	/**
	 * Returns null when the text does not parse; the callers check for null or run after
	 * computeStatus has done so.
	 */
	private Amount parsePaidToday() {
		return Formats.tryParseMoney(amountPaid, isNetMode());
	}

	final boolean isNetMode() {
		return getDocumentType().isNetMode();
	}

	/**
	 * Compares object identity with the contact the document had when it was in use.
	 */
	private boolean isTypeNameChangeBlocked() {
		return originalAccount != null
				&& getContact().getSelection() != originalAccount;
	}

	private boolean isDateValid() {
		try {
			Formats.parseDateStrict(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private boolean isTotalInvalid() {
		return isInvalidAmount(computeGrossTotal());
	}

	/**
	 * Zero is always invalid here. Otherwise the valid sign depends on the net mode: in net mode
	 * the amount must be non-negative, otherwise it must be negative.
	 */
	private boolean isInvalidAmount(Amount amount) {
		if (amount.isZero())
			return true;
		else if (isNetMode())
			return !amount.isNonNegative();
		else
			return amount.isNonNegative();
	}

	/**
	 * Same sign rule as isInvalidAmount, but a zero total is allowed for non-credit documents.
	 */
	private boolean isTotalNegative() {
		Amount amount = computeGrossTotal();
		if (amount.isZero())
			return false;
		else
			return isInvalidAmount(amount);
	}

	private boolean hasLineErrors() {
		return firstLineError() != null;
	}

	/**
	 * Checks non-empty lines in order and returns the first message, or null. The counter i
	 * advances for blank lines too, so numbers match visible row positions. The account is checked
	 * first, then tax (only when taxEnabled), then price, amount, VAT amount (only when VAT is per
	 * line) and finally quantity.
	 */
	private String firstLineError() {
		int i = 1;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			if (!line.isEmpty()) {
				if (line.payeeField.getField().getText().equals("")) {
					return "Account must be entered on line " + i;
				} else if (!hasAccount(line.payeeField.getField())) {
					return "Invalid account on line "
							+ i
							+ ": '"
							+ line.payeeField.getField()
									.getText() + "'";
				} else if (taxEnabled) {
					String taxText = line.categoryField.getField()
							.getText();
					if (taxText.equals(""))
						return "Tax must be entered on line " + i;
					else if (!isValidTax(taxText)) {
						return "Invalid tax on line " + i + ": '" + taxText
								+ "'";
					}
				}
				if (line.unitPrice.equals("")) {
					return "Price must be entered on line " + i;
				} else if (!isValidPrice(line.unitPrice)) {
					return "Invalid price on line " + i + ": '" + line.unitPrice
							+ "'";
				} else if (line.total.equals("")) {
					return "Amount must be entered on line " + i;
				} else if (!isValidAmount(line.total)) {
					return "Invalid amount on line " + i + ": '" + line.total
							+ "'";
				} else if (isVatPerLine() && line.getVatText().equals("")) {
					return "VAT Amount must be entered on line " + i;
				} else if (isVatPerLine()
						&& !isValidAmount(line.getVatText())) {
					return "Invalid VAT Amount on line " + i + ": '"
							+ line.getVatText() + "'";
				} else if (line.quantity.equals("")) {
					return "Quantity must be entered on line " + i;
				} else if (!isPositive(line.getQuantityDecimal())) {
					return "Quantity must be a positive integer";
				}
			}
			i++;
		}
		return null;
	}

	/**
	 * Rejects null, which is what an unparseable quantity produces, and any value not above zero.
	 */
	boolean isPositive(BigDecimal value) {
		return value != null && value.compareTo(BigDecimal.ZERO) > 0;
	}

	/**
	 * Amounts need the strict money parser; prices use the flexible one, so a price may have a
	 * form that amounts reject.
	 */
	private boolean isValidAmount(String text) {
		return Formats.tryParseMoney(text, true) != null;
	}

	private boolean isValidPrice(String text) {
		return Formats.tryParseMoneyFlexible(text, true) != null;
	}

	private boolean isValidTax(String text) {
		try {
			// parseRate does not declare its ParseException; this lets the catch compile
			if (false)
				throw (ParseException) null;
			Formats.parseRate(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * A field has an account only once its text has resolved to a record.
	 */
	private boolean hasAccount(ValueField field) {
		return field.getRecord() != null;
	}

	public String getDocumentLabel() {
		return documentKind.getDisplayName(getDocumentType());
	}

	public String getTypeLabel() {
		return getDocumentType().label;
	}

	/**
	 * Appends the selected job's name in parentheses when a job is chosen.
	 */
	public String getTitle() {
		String text = documentKind.getDescription(getDocumentType());
		Job job = jobSelector.getSelected();
		if (job != null)
			text = text + " (" + job.getName() + ")";
		return text;
	}

	public String getStatusMessage() {
		return status.getText();
	}

	public boolean hasStatusMessage() {
		return status.isValid();
	}

	public Severity getStatusSeverity() {
		return status.getSeverity();
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The parameter name does not matter; the value becomes the description, which save writes to
	 * holder.comment.
	 */
	public void setDescription(String amountPaid) {
		this.description = amountPaid;
		refresh();
	}

	/**
	 * save() writes the reference to holder.counterpartyReference and the number to holder.label.
	 */
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
		refresh();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = Formats.formatDateText(date);
		refresh();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
		refresh();
	}

	public String getExtraDetails() {
		return extraDetails;
	}

	public void setExtraDetails(String details) {
		this.extraDetails = details;
		refresh();
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Builds the memo default from the selected type and a name, such as "Sale; " + name for the
	 * sales invoice case; types outside the six cases throw.
	 */
	private String withTypePrefix(String text) {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
			return "Quote; " + text;
		case 2:
			return "Sale; " + text;
		case 3:
			return "Credit; " + text;
		case 4:
			return "Purchase; " + text;
		case 5:
			return "Purchase Credit; " + text;
		case 6:
			return "Purchase Order; " + text;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	public DocumentType getDocumentType() {
		return (DocumentType) typeSelector.getSelected();
	}

	/**
	 * The memo counts as default when empty or exactly equal to the prefix plus the current
	 * contact name, so text the user edited survives a contact change.
	 */
	private boolean isDefaultDetails() {
		return extraDetails.equals("")
				|| extraDetails.equals(withTypePrefix(contactName));
	}

	/**
	 * Does not call refresh, so neither the status nor the change listeners react to an address
	 * change.
	 */
	public void setAddress(String address) {
		Validate.notNull(address);
		this.address = address;
	}

	/**
	 * Requires a valid status; otherwise it throws with the current status text. It then builds a
	 * DocumentData from the selected contact, the lines, the mapped control and VAT accounts and
	 * the header fields, and passes it to documentKind.applyTo.
	 */
	public void save() {
		if (!hasStatusMessage()) {
			throw new IllegalStateException(getStatusMessage());
		}
		DocumentData holder = new DocumentData();
		holder.contact = getContact().getSelection();
		holder.lines = buildLineDtos();
		ReportService reports = context.session.getDefaultAccounts();
		Map map = reports.getMappings();
		DocumentType documentType = getDocumentType();
		// Purchases post to the mapped payables account and all other types to the receivables
		// account.
		holder.account = (MoneyAccount) map
				.get(documentType.purchase ? DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES
						: DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
		holder.taxLiabilityAccount = reports.getTaxLiabilityAccount();
		// Cannot fail here, because a valid status required isDateValid to pass.
		holder.date = parseDate();
		holder.memo = extraDetails;
		holder.address = address;
		holder.label = number;
		holder.counterpartyReference = reference;
		holder.comment = description;
		holder.taxInclusive = taxInclusive;
		holder.job = jobSelector.getSelected();
		// Credit notes carry no payment terms, matching hasPaymentTerms.
		if (!documentType.creditNote) {
			holder.paymentTerms = getTermsField().getSelectedDue();
		}
		holder.vatTreatment = getVatSummary().buildState();
		holder.flatRateAccount = (MoneyAccount) map.get(DefaultAccount.VAT_FLAT_RATE_INCOME);
		holder.summary = extraInfo;
		// May ask the user about advance payments before the write, through findAdvancePayments.
		documentKind.applyTo(holder, parsePaidToday(), documentType.quote,
				findAdvancePayments(holder.contact, holder.date, documentType));
		// A restart reuses this editor and its registered listeners; otherwise the listeners are
		// detached and the editor is finished.
		if (autoFill)
			initNewDocument(context, documentType);
		else
			removeListeners();
	}

	/**
	 * Converts every line, then drops the last one, which is the trailing blank row.
	 */
	private List buildLineDtos() {
		List dtos = new ArrayList();
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			dtos.add(toLineRecord(line));
		}
		removeLastLine(dtos);
		return dtos;
	}

	private void removeLastLine(List dtos) {
		dtos.remove(dtos.size() - 1);
	}

	private CalendarDate parseDate() {
		try {
			return Formats.parseDateStrict(date);
		} catch (ParseException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Complete lines become full InvoiceLine records; all others keep only their description. In
	 * tax-inclusive mode, VAT is taken back out: unit price 12.00, quantity 3 and VAT 6.00 give
	 * (36 - 6) / 3 = 10.0000, rounded half down, and the line amount loses the VAT as well.
	 */
	private InvoiceLine toLineRecord(TransactionEditor2 line) {
		if (line.isComplete()) {
			MoneyAccount account = line.payeeField.getField().getRecord();
			TaxRate rate = line.getTaxRateValue();
			Amount price = line.getTotalValue();
			Amount vatAmount = line.getParsedVatAmount();
			Amount total = line.getUnitPriceValue();
			BigDecimal quantity = line.getQuantityDecimal();
			if (isTaxInclusive()) {
				price = price.subtract(vatAmount);
				total = computeLineAmount(vatAmount.negate(), total,
						quantity, BigDecimal.ROUND_HALF_DOWN);
			}
			return new InvoiceLine(account, price, rate, vatAmount,
					line.getSuggestedName(), quantity, total);
		} else {
			return InvoiceLine.descriptionOnly(line
					.getSuggestedName());
		}
	}

	/**
	 * Adds up every line's getTotalValue.
	 */
	private Amount sumLineNet() {
		Amount total = Amount.ZERO;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			total = total.add(line.getTotalValue());
		}
		return total;
	}

	private Amount sumLineVat() {
		Amount total = Amount.ZERO;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			total = total.add(line.getParsedVatAmount());
		}
		return total;
	}

	public String getFormattedNet() {
		return Formats.formatMoney(sumLineNet(), isNetMode());
	}

	public String getFormattedVat() {
		return Formats.formatMoney(sumLineVat(), isNetMode());
	}

	public String getFormattedGross() {
		return Formats.formatMoney(computeGrossTotal(), isNetMode());
	}

	/**
	 * In tax-inclusive mode the line totals already contain VAT, so it is added only in exclusive
	 * mode: 100.00 net plus 20.00 VAT gives 120.00, while an inclusive line of 120.00 stays
	 * 120.00.
	 */
	private Amount computeGrossTotal() {
		Amount total = sumLineNet();
		if (!isTaxInclusive())
			total = total.add(sumLineVat());
		return total;
	}

	/**
	 * Converts the lines while the field still holds the old mode, which applyTaxMode reads, and
	 * only then flips the flag.
	 */
	public void setTaxInclusive(boolean taxInclusive) {
		if (this.taxInclusive == taxInclusive)
			return;
		applyTaxMode(taxInclusive);
		this.taxInclusive = taxInclusive;
		refresh();
	}

	/**
	 * Shifts each line's total by its VAT, adding it when moving into inclusive mode and removing
	 * it when moving out; a document that is not in net mode reverses the sign. The unit price
	 * follows through computeLineAmount. When there is no usable total or quantity, the unit price
	 * is instead recomputed from the line's tax rate.
	 */
	private void applyTaxMode(boolean toInclusive) {
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			Amount amount = line.getParsedVatAmount();
			if (!getDocumentType().isNetMode())
				amount = amount.negate();
			if (!toInclusive)
				amount = amount.negate();
			Amount price = Formats.tryParseMoney(line.total, true);
			if (price != null) {
				line.total = Formats.formatMoney(price
						.add(amount), true);
			}
			Amount amount2 = Formats.tryParseMoneyFlexible(line.unitPrice, true);
			if (amount2 != null) {
				BigDecimal quantity = line.getQuantityDecimal();
				if (price == null || !isPositive(quantity)) {
					TaxRate taxRate = line.getTaxRateValue();
					if (taxRate != null) {
						// this.taxInclusive still holds the old mode here, so leaving inclusive
						// mode subtracts the tax from the unit price and entering it adds the tax.
						Amount tax = taxRate.calculate(amount2, taxInclusive);
						line.unitPrice = Formats.formatMoneyPlain(
								taxInclusive ? amount2.subtract(tax) : amount2
										.add(tax), true);
					}
				} else {
					// Rounds half up on the way into inclusive mode and half down on the way out,
					// the same pairing that loadLines and toLineRecord use.
					int roundingMode = toInclusive ? BigDecimal.ROUND_HALF_UP
							: BigDecimal.ROUND_HALF_DOWN;
					line.unitPrice = Formats.formatMoneyPlain(computeLineAmount(
							amount, amount2, quantity, roundingMode), true);
				}
			}
		}
	}

	/**
	 * Computes (amount2 × quantity + amount) / quantity to four decimal places, spreading a
	 * line-level adjustment over the unit price: 10.00 × 3 + 6.00 gives 36.00 / 3 = 12.0000.
	 */
	static Amount computeLineAmount(Amount amount, Amount amount2,
			BigDecimal quantity, int roundingMode) {
		return amount2.multiply(quantity)
				.add(amount).divide(quantity, 4, roundingMode);
	}

	public boolean isTaxInclusive() {
		return taxInclusive;
	}

	public String getAmountPaid() {
		return amountPaid;
	}

	/**
	 * The text is normalised before it is stored, so the value the getter returns may differ from
	 * what was typed.
	 */
	public void setAmountPaid(String amountPaid) {
		this.amountPaid = Formats.normalizeMoneyString(amountPaid);
		refresh();
	}

	/**
	 * Unparseable paid text counts as zero; for example, a gross of 120.00 with 50.00 paid shows
	 * 70.00.
	 */
	public String getFormattedBalance() {
		Amount amountToPay = parsePaidToday();
		if (amountToPay == null)
			amountToPay = Amount.ZERO;
		return Formats.formatMoney(computeGrossTotal()
				.subtract(amountToPay), isNetMode());
	}

	/**
	 * Wraps each sorted name in a NamedEntry with an empty second field and a null third.
	 */
	public List getAccountNames() {
		return toAccountItems(context.session.getSelection().getSettings()
				.toSortedList());
	}

	private List toAccountItems(List names) {
		List items = new ArrayList();
		for (String name : (List<String>)names) {
			items.add(new com.meltalor.ui.NamedEntry(name, "",
					null));
		}
		return items;
	}

	/**
	 * Removes the named note from the session selection, then clears the description, which also
	 * refreshes the status.
	 */
	public void selectAccount(String name) {
		context.session.getSelection().removeNote(name);
		setDescription("");
	}

	/**
	 * The contact field is the owner of the contact lookup, cast to AbstractAccountBalance.
	 */
	public AbstractAccountBalance getContact() {
		return (AbstractAccountBalance) contactSelector.getOwner();
	}

	/**
	 * Detaches the listener from both lists that initDocument attached it to, then fires
	 * lineNotifier.
	 */
	public void removeListeners() {
		context.session.getContacts().getListeners()
				.removeListener(dataListener);
		context.session.getPreferences().getListeners()
				.removeListener(dataListener);
		lineNotifier.fireEmpty();
	}

	public ListenerRegistry getChangeNotifier() {
		return changeNotifier;
	}

	/**
	 * A name with no matching contact changes nothing. A match sets the address to the contact's
	 * name plus, after a line break, a non-empty ship-to address, and replaces the memo only while
	 * it still holds a default. No refresh is done here.
	 */
	final void applyContact(String itemName) {
		Contact2 contact = context.session.getContacts().findContact(itemName);
		if (contact != null) {
			String url = contact.getShipToAddress().toString();
			String detail = contact.getName();
			if (url.length() != 0)
				detail = detail + LineBreakConstants.LINE_BREAK + url;
			this.address = detail;
			if (isDefaultDetails())
				this.extraDetails = withTypePrefix(contact.getName());
			this.contactName = contact.getName();
		}
	}

	public Action2 getCopyLineAction() {
		return copyLineAction;
	}

	public Action2 getPasteLineAction() {
		return pasteLineAction;
	}

	public Action2 getDeleteLineAction() {
		return deleteLineAction;
	}

	public Action2 getCutLineAction() {
		return cutLineAction;
	}

	/**
	 * Accepts null or a line from this editor; any other line throws, and the line actions are
	 * updated to reflect the new selection.
	 */
	public void setSelectedLine(TransactionEditor2 line) {
		if (line != null && !lines.contains(line)) {
			throw new IllegalArgumentException();
		}
		this.selectedLine = line;
		updateActions();
	}

	/**
	 * Requires a selected line. It stores quantity, suggested name, category field text, category
	 * text, unit price and total in slots 0 to 5.
	 */
	final void copyLine() {
		lineClipboard = new String[6];
		lineClipboard[0] = selectedLine.getQuantity();
		lineClipboard[1] = selectedLine.getSuggestedName();
		lineClipboard[2] = selectedLine.getCategoryField().getText();
		lineClipboard[3] = selectedLine.getCategory().getText();
		lineClipboard[4] = selectedLine.getUnitPrice();
		lineClipboard[5] = selectedLine.getTotal();
		updateActions();
	}

	/**
	 * Inserts an empty line above the selection and fills it from the clipboard slots in
	 * copyLine's order.
	 */
	final void pasteLine() {
		insertLine();
		selectedLine.setQuantity(lineClipboard[0]);
		selectedLine.setPayee(lineClipboard[1]);
		selectedLine.getCategoryField().setText(lineClipboard[2]);
		selectedLine.getCategory().setText(lineClipboard[3]);
		selectedLine.setUnitPrice(lineClipboard[4]);
		selectedLine.setTotal(lineClipboard[5]);
		refresh();
	}

	/**
	 * The new line takes the selected line's index, which pushes the selection down by one; with
	 * no selection, it goes to the top. The new line becomes the selection.
	 */
	protected void insertLine() {
		int index = selectedLine == null ? 0 : lines.indexOf(selectedLine);
		selectedLine = new TransactionEditor2(this);
		lines.add(index, selectedLine);
		refresh();
	}

	public TransactionEditor2 getSelectedLine() {
		return selectedLine;
	}

	/**
	 * The last row, which is the trailing blank row, cannot be deleted; with no selection, remove
	 * finds nothing, and the selection is always cleared.
	 */
	protected void deleteLine() {
		if (isLastLineSelected())
			return;
		lines.remove(selectedLine);
		setSelectedLine(null);
		refresh();
	}

	private boolean isLastLineSelected() {
		TransactionEditor2 line = (TransactionEditor2) lines
				.get(lines.size() - 1);
		return selectedLine == line;
	}

	public Action2 getInsertLineAction() {
		return insertLineAction;
	}

	public DueItemsList getTermsField() {
		return (DueItemsList) termsModel.getOwner();
	}

	public TermsLookup getTermsModel() {
		return termsModel;
	}

	/**
	 * Read-only view of the live list, so later edits show through it.
	 */
	public List getLines() {
		return Collections.unmodifiableList(lines);
	}

	public VatEditorBase getVatSummary() {
		return vatSummary;
	}

	public boolean isTaxEnabled() {
		return taxEnabled;
	}

	public SelectableList getTypeSelector() {
		return typeSelector;
	}

	/**
	 * "&" marks the mnemonic letter; stripAmpersand removes it for status messages.
	 */
	public String getNumberLabel() {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
		case 4:
		case 5:
		case 6:
			return "&ID";
		case 2:
			return "&Invoice No";
		case 3:
			return "Cred&it No";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * Labels the reference field, which save writes to holder.counterpartyReference.
	 */
	public String getReferenceLabel() {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
			return "Customer Ref";
		case 2:
		case 3:
			return "Customer PO &No";
		case 4:
			return "Supplier Inv. &No";
		case 5:
			return "Supplier Credit &No";
		case 6:
			return "Supplier Ref";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	public String getPartyTitle() {
		return getDocumentType().purchase ? "&Supplier" : "&Customer";
	}

	public boolean isSalesInvoice() {
		return getDocumentType() == DocumentType.SALES_INVOICE;
	}

	public ImageResource getAccountCategory() {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
			return ImageResource.QUOTE_BANNER;
		case 2:
			return ImageResource.INVOICE_BANNER;
		case 3:
		case 5:
			return ImageResource.CREDIT_NOTE_BANNER;
		case 4:
			return ImageResource.PURCHASE_INVOICE_BANNER;
		case 6:
			return ImageResource.PURCHASE_ORDER_BANNER;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * When the new type keeps the same contact kind, only the memo is re-prefixed. Switching
	 * between sales and purchases clears the contact, memo and address, reclassifies every line
	 * and resets the category text of non-empty lines to defaultIncomeAccount. The prefix and the
	 * default account follow the type already selected in typeSelector, not the argument.
	 */
	void onTypeChanged(DocumentType type) {
		ContactType contactType = type.purchase ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		if (getContact().getKind() == contactType) {
			String itemName = getContact().getText();
			if (!itemName.equals(""))
				extraDetails = withTypePrefix(itemName);
		} else {
			getContact().setKind(contactType);
			getContact().setText("");
			extraDetails = "";
			address = "";
			for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
				line.getPayeeField().setClassification(getPartyKind());
				if (!line.isEmpty())
					line.getCategoryField().setText(defaultIncomeAccount());
			}
		}
	}

	/**
	 * Only new documents take a paid-today amount, so the negative-paid check and the
	 * advance-payment offer apply to them alone.
	 */
	public boolean isPaidToday() {
		return documentKind.isNewDocument();
	}

	/**
	 * A new invoice offers its contact's unallocated advance payments dated on or before it (part
	 * 2's findAdvancePayments): in register order, each takes what it has left, up to what the
	 * invoice still has unpaid after the amount paid today; 100.00 unpaid against 60.00 and 70.00
	 * takes 60.00 and then 40.00. They are applied only if the user agrees.
	 */
	private Map findAdvancePayments(Contact2 contact, CalendarDate date, DocumentType type) {
		// Quotes, credit notes and existing documents never take advance payments.
		if (!isPaidToday() || type.quote || type.creditNote)
			return Collections.EMPTY_MAP;
		Map result = new LinkedHashMap();
		// Absolute difference between the gross total and the paid amount; save's status check
		// guarantees the paid amount parses.
		BigDecimal unpaid = computeGrossTotal().subtract(parsePaidToday()).absValue();
		for (Object item : context.session.getDocument().register.findByClass(Bill.class)) {
			Bill payment = (Bill) item;
			// Matches by contact identity and skips advances dated after the invoice.
			if (payment.getContact() != contact || payment.getDate().isAfter(date))
				continue;
			// What is left of the advance, on the side of its allocations.
			Amount left = payment.getTaxAmount().negate();
			BigDecimal take = left.absValue().min(unpaid);
			// Advances with nothing left, or any advance reached once the unpaid amount is used
			// up, are skipped.
			if (take.signum() == 0)
				continue;
			// The taken amount keeps the sign of what is left of the advance; the map's insertion
			// order follows the register.
			result.put(payment, new Amount(take, left.isNonNegative()));
			unpaid = unpaid.subtract(take);
		}
		if (result.isEmpty())
			return Collections.EMPTY_MAP;
		// The singular or plural wording depends on how many advances were found.
		String message = result.size() == 1
				? "Apply advance payment to this invoice?" + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE
						+ "This customer has an unallocated advance payment dated before the invoice. "
						+ "Clicking 'Yes' will apply this payment to the invoice."
				: "Apply advance payments to this invoice?" + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE
						+ "This customer has " + result.size() + " unallocated advance payments dated before the invoice. "
						+ "Clicking 'Yes' will apply these payments to the invoice.";
		// If the user declines, save goes ahead with no advance payments.
		return context.settings.confirm(message, "Apply Payment") ? result : Collections.EMPTY_MAP;
	}

	/**
	 * New documents always say "Paid Today"; existing ones use a type-specific label, and types
	 * outside the six cases throw.
	 */
	public String getPaidTodayLabel() {
		if (documentKind.isNewDocument()) {
			return "Paid Today";
		} else
			switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
			case 1:
			case 6:
				return "Paid";
			case 2:
				return "Received";
			case 3:
				return "Paid or Applied";
			case 4:
				return "Paid";
			case 5:
				return "Paid or Applied";
			default:
				throw new RuntimeException("Unexpected type");
			}
	}

	public String getBalanceLabel() {
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
		case 6:
			return "Balance";
		case 2:
		case 4:
			return "Balance Due";
		case 3:
		case 5:
			return "Balance";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * Drives the account classification that onTypeChanged applies to line payee fields.
	 */
	public Classification getPartyKind() {
		return getDocumentType().purchase ? Classification.EXPENSE
				: Classification.INCOME;
	}

	public boolean hasPaymentTerms() {
		return !getDocumentType().creditNote;
	}

	public ListenerRegistry getLineNotifierView() {
		return lineNotifier;
	}

	/**
	 * Fires the change notifier so views can show the new auto-fill state.
	 */
	public void setAutoFill(boolean autoFill) {
		this.autoFill = autoFill;
		changeNotifier.fireEmpty();
	}

	public boolean isAutoFill() {
		return autoFill;
	}

	/**
	 * More than one item means the user may switch types.
	 */
	public boolean hasMultipleTypes() {
		return typeSelector.getItems().size() > 1;
	}

	public boolean isReadOnly() {
		return documentKind.isExistingDocument();
	}

	/**
	 * Listeners are detached only when documentKind.accepts returns true.
	 */
	public void commitIfChanged() {
		if (documentKind.accepts(context)) {
			removeListeners();
		}
	}

	/**
	 * A real change resets every line's VAT amount before the status is recomputed.
	 */
	public void setVatPerLine(boolean b) {
		if (b == vatPerLine)
			return;
		this.vatPerLine = b;
		for (TransactionEditor2 line : (List<TransactionEditor2>)lines) {
			line.resetVatAmount();
		}
		refresh();
	}

	public boolean isVatPerLine() {
		return vatPerLine;
	}

	/**
	 * Only valid with tax enabled; the user's answer becomes the per-line VAT setting.
	 */
	public void promptVatPerLine() {
		if (!isTaxEnabled()) {
			throw new IllegalStateException();
		}
		setVatPerLine(context.settings
				.confirm(
						"By default, the VAT amount for each line is"
								+ LineBreakConstants.LINE_BREAK + "the rate multiplied by the net amount."
								+ LineBreakConstants.LINE_BREAK + LineBreakConstants.LINE_BREAK
								+ "Would you like to adjust the VAT amount" + LineBreakConstants.LINE_BREAK + "for each invoice line?",
						"VAT Options"));
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * With changeSummary set, the text is also stored in the company details for later documents.
	 * Only two document types allow that; the others throw. No refresh follows.
	 */
	public void setExtraInfo(String extraInfo, boolean changeSummary) {
		this.extraInfo = extraInfo;
		if (changeSummary)
			applyExtraInfo(extraInfo);
	}

	/**
	 * The write counterpart of extraInfoLabel, under the same case numbers, followed by saving the
	 * company details.
	 */
	private void applyExtraInfo(String extraInfo) {
		JournalEntryRef filters = context.session.getCompanyInfo();
		ContactDetails details = filters.getEntry();
		switch (InvoiceEditor_Map.documentTypes[getDocumentType().ordinal()]) {
		case 1:
			details.setNotes(extraInfo);
			break;
		case 2:
			details.setWebsite(extraInfo);
			break;
		default:
			throw new IllegalStateException("Cannot set extra info for "
					+ getDocumentType());
		}
		filters.save(details);
	}

	public boolean allowsCreditNote() {
		return !getDocumentType().quote;
	}

	/**
	 * The description text itself is the key of the user setting.
	 */
	public void setPreference(String key, boolean value) {
		context.session.getUserSettings().saveSetting(key, value);
	}

	public boolean hasPreference(String key) {
		return context.session.getUserSettings().isAllowed(key);
	}

	/**
	 * Gives the selected line the description; the description drop list keeps it only when
	 * addToDropList is set.
	 */
	public void updateDescription(String text, boolean addToDropList) {
		selectedLine.setPayee(text);
		if (hasPreference(text) != addToDropList)
			setPreference(text, addToDropList);
	}

	/**
	 * A global preference, not kept per editor; when it has never been set, isAutoPopulatePrices
	 * treats it as on.
	 */
	public void setAutoPopulatePrices(boolean enabled) {
		PreferenceStore.putFlag(PreferenceKey.AUTOPOPULATE_INVOICE_PRICES, enabled);
		changeNotifier.fireEmpty();
	}

	public boolean isAutoPopulatePrices() {
		return PreferenceStore.getFlag(
				PreferenceKey.AUTOPOPULATE_INVOICE_PRICES, true);
	}

	/**
	 * Opens the job dialog; getTitle and save read the job it selects.
	 */
	public void chooseJob() {
		jobSelector.open();
	}
}
