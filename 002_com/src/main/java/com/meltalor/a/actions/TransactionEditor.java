/*
 * Backs an invoice-style document editor: it holds the header fields, a list of LineRow entries
 * and a status message, checks them after changes and turns them into a ReturnDraft for
 * submission. Static factories and the public constructors pick one of three init paths (new,
 * clone or edit), and each path ends in applyFields followed by recalculate. Most setters call
 * recalculate, which rebuilds the status from buildStatus and refreshes the line commands.
 * ensureTrailingLine appends a blank row whenever the last one is filled, and findLineError skips
 * and copyOfLines drops that last row. The static line clipboard is shared by every editor
 * instance in the process.
 */
package com.meltalor.a.actions;

import static com.meltalor.ui.MoneyDateFormats.formatDate;
import static com.meltalor.ui.MoneyDateFormats.formatMoney;
import static com.meltalor.ui.MoneyDateFormats.formatPrice;
import static com.meltalor.ui.MoneyDateFormats.formatQuantity;
import static com.meltalor.ui.MoneyDateFormats.formatRate;
import static com.meltalor.ui.MoneyDateFormats.normalizeDate;
import static com.meltalor.ui.MoneyDateFormats.normalizeMoney;
import static com.meltalor.ui.MoneyDateFormats.parseDate;
import static com.meltalor.ui.MoneyDateFormats.parseMoney;
import static com.meltalor.ui.MoneyDateFormats.parsePrice;
import static com.meltalor.ui.MoneyDateFormats.parseRate;

import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.DocumentBase;
import com.meltalor.ledger2.DocumentType;
import com.meltalor.ledger2.InvoiceLine;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.ledger2.ReturnDraft;
import com.meltalor.ledger2.TaxFilter;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.ledger2.data.CompanyStore;
import com.meltalor.ledger2.data.Defaults;
import com.meltalor.transaction.view.Document;
import com.meltalor.ledger2.data.RoleAccounts;
import com.meltalor.ledger2.data.TransactionStore;
import com.meltalor.settings2.PreferenceKey;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.ui.ChangeListener;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.ContactSelector;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.DocumentStyle;
import com.meltalor.ui.ItemPicker;
import com.meltalor.ui.LookupField;
import com.meltalor.ui.MessageSeverity;
import com.meltalor.ui.NamedEntry;
import com.meltalor.ui.NamedValue;
import com.meltalor.ui.NetworkQueue;
import com.meltalor.ui.Provider;
import com.meltalor.ui.SharedView;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.ValueSource;
import com.meltalor.ui.command.Command;
import com.meltalor.ui.command.OutputKind;
import com.meltalor.util.Notifier;
import com.meltalor.util.Subscribable;
import com.meltalor.util.UpdateListener;
import com.meltalor.util.io.LineBreakConstants;

import datekit.time.core.CalendarDate;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Instances come only from the static factories or the public constructors, and dispose must be
 * called to unregister the change listeners that applyFields adds.
 */
public class TransactionEditor implements Provider {

	/**
	 * Result of the last buildStatus run; getStatusMessage, isStatusBlocking and getStatusSeverity
	 * read it, and postDocument refuses to run unless it reports success.
	 */
	private StatusMessage status;

	/**
	 * Supplies the allowed types, titles, paid-today mode, lock state and the submit and save
	 * steps; it comes from DocumentKind.forData for new or cloned documents and from forInvoice
	 * when editing.
	 */
	private DocumentKind docInfo;

	/**
	 * Set for a new document until a contact is entered and a line is filled in.
	 */
	private boolean contactMissing;
	/**
	 * loadContact overwrites this with the contact's name, followed by a newline and the address
	 * when the address is non-empty; changeType clears it when the party kind switches.
	 */
	private String reference;
	String number;
	private String customerRef;
	private String memo;
	private String description;
	String extraInfo;
	/**
	 * Date as display text; setDateText stores it normalized, buildStatus reports it when
	 * parseDate fails, and parseDocumentDate converts it when posting.
	 */
	String dateText;

	/**
	 * Raw list of LineRow; the last entry is the trailing blank row, which deleteSelectedLine
	 * refuses to remove and copyOfLines drops.
	 */
	private List lines;

	/**
	 * Row the line commands act on; it may be null after a delete, in which case insertBlankLine
	 * inserts at the top.
	 */
	LineRow selectedLine;

	DialogRegistry context;

	/**
	 * When true, row amounts and prices are shown gross: loadLines adds VAT on load and
	 * toLineRecord removes it again when building the draft lines.
	 */
	private boolean vatInclusive;

	/**
	 * Contact the edited document was posted against, recorded only when the transaction store
	 * allows editing; while it is set, isPartyLocked flags any other contact selection.
	 */
	private Contact2 originalContact;

	/**
	 * Code used to build the default description; loadContact updates it only after comparing the
	 * description against the previous code.
	 */
	private String contactCode;

	/**
	 * Paid-today amount as text; it must parse through parseMoney with the purchase-side flag, and
	 * a non-zero value must pass isPaidTodayWrongSign in paid-today mode.
	 */
	private String paidTodayText;

	/**
	 * Carried into the draft only when the document type is a sales or purchase invoice.
	 */
	PaymentSchedule sourceInvoice;

	private final ContactLookup contactPicker;

	/**
	 * Returned by getUpdateEvents; cleared at the end of every recalculate and when the suppress
	 * or autopopulate settings change.
	 */
	private Notifier eventCollector = new Notifier();

	/**
	 * Shared with the job selector, contact lookup and terms picker; dispose clears it.
	 */
	final Notifier lineEventTarget = new Notifier();

	/**
	 * Wraps the terms field; getTerms casts its items to TermsField.
	 */
	private final ItemPicker termsHolder;

	/**
	 * Static, so a line copied in one editor can be pasted into any other; holds six strings in
	 * the order quantity, description, account, tax, price, amount, and stays null until the first
	 * copy.
	 */
	static String[] lineClipboard = null;

	/**
	 * Starts from the company's VAT registration in applyFields; initFromDocument forces it on for
	 * documents in a non-base currency or with a non-empty VAT treatment.
	 */
	boolean vatEnabled;

	/**
	 * Set through setSuppressUpdates and read back by isSuppressUpdates.
	 */
	boolean fast = false;

	/**
	 * Holds the document's job: applyFields sets it, getHeaderText and postDocument read it, and
	 * its picker command is exposed as the add-payment action.
	 */
	private final JobSelector paymentPanel;

	/**
	 * Field initializers run before any constructor body, so this selector and the commands below
	 * receive this before context and the pickers are assigned.
	 */
	private TypeSelector typeSelector = new TypeSelectorImpl(this);

	/**
	 * Registered on the contact and account change listeners by applyFields and removed again in
	 * dispose.
	 */
	private final UpdateListener plainListener = new RefreshListener(this);

	private Command cutLineAction = new CutLineAction(this,
			"Cut Line");

	private Command copyLineAction = new CopyLineAction(this,
			"Copy Line");

	private Command invoiceAction = createInvoiceAction();

	private Command showPaymentsAction = createShowPaymentsAction();

	private Command pasteLineAction = new PasteLineAction(this,
			"Paste Line");

	private Command deleteLineAction = new DeleteLineAction(this,
			"Delete Line");

	private Command insertLineAction = new InsertLineAction(this,
			"Insert Line");

	/**
	 * Built in the base constructor with an empty treatment; each init path sets the real
	 * treatment after the lines are in place.
	 */
	final TaxSelection taxSelection;

	/**
	 * When true each row carries its own VAT amount text, which findLineError then requires;
	 * applyFields resets it and loadLines sets it from the transaction.
	 */
	boolean vatPerLine;

	private Command copyToInvoiceAction = new CopyToInvoiceAction(this,
			"Copy To Invoice...");

	/**
	 * Runs the base constructor first so the pickers and the tax selection exist before
	 * initNewDocument uses them.
	 */
	private TransactionEditor(DialogRegistry context, InvoiceType type) {
		this(context);
		initNewDocument(type);
	}

	private Command createShowPaymentsAction() {
		return new ShowPaymentsAction(this, "Show Payments");
	}

	/**
	 * True for quotes and purchase orders only.
	 */
	protected boolean isQuoteLike() {
		return getDocumentType() == InvoiceType.QUOTE
				|| getDocumentType() == InvoiceType.PURCHASE_ORDER;
	}

	/**
	 * Fills a new document with the next number for the type, zero paid-today, the company's extra
	 * info for quotes and sales invoices, the default job and the default date, and passes
	 * contactMissing as true so the status shows the party prompt.
	 */
	private void initNewDocument(InvoiceType invoiceType) {
		String title = context.data.getNumbering()
				.nextNumber(
						toTransactionType(invoiceType));

		DocumentKind createForTransaction = DocumentKind.forData(context.data);

		String paidToday = formatMoney(
				Money.ZERO, true);

		String text = getDefaultBody(context, invoiceType);

		Defaults defaults = context.data.getDefaults();

		Job pickedJob = defaults.getJob();

		applyFields(true, createForTransaction,
				"", title, "", "",
				false, "", defaults.getDateFormatter(), paidToday,
				"", null, "", invoiceType, text, pickedJob, null);

		// Starts with one prefilled row holding quantity 1, the default income account and the
		// default rate, then adds a blank trailing row.
		lines = new ArrayList();
		LineRow firstLine = new LineRow(this);
		firstLine.quantity = "1";

		firstLine.accountField.getSelection().set(getDefaultIncomeAccount());
		firstLine.taxField.getSelection().set(getDefaultVatCode());
		lines.add(firstLine);

		appendBlankLine();

		// The treatment is set only after applyFields has chosen the initial type, because
		// getVatTreatment reads the selected type.
		taxSelection.setTreatment(getVatTreatment());

		selectFirstLine();

		recalculate();
	}

	/**
	 * Quotes and sales invoices take the company's stored extra info; every other type starts
	 * empty.
	 */
	private String getDefaultBody(DialogRegistry context,
			InvoiceType invoiceType) {
		CompanyInfo companyInfo = context.data.getCompany().getInfo();

		switch (invoiceType) {
		case QUOTE:
			return companyInfo.getQuoteExtraInfo();
		case SALES_INVOICE:
			return companyInfo.getInvoiceExtraInfo();
		default:
			return "";
		}
	}

	private void selectFirstLine() {
		this.selectedLine = (LineRow) (lines).get(0);
	}

	/**
	 * Empty for types whose contactMissing flag is set, otherwise the name of the account mapped
	 * to the default income role; changeType also uses it to reset row accounts.
	 */
	private String getDefaultIncomeAccount() {
		if (getDocumentType().contactMissing) {
			return "";
		}
		return ((Account2) context.data.getRoles().getAccounts()
				.get(AccountRole.DEFAULT_INCOME_FOR_INVOICES)).getName();
	}

	/**
	 * Empty when VAT is disabled; for a selected type with contactMissing set it builds customer
	 * accounting from the standard rate, otherwise a sale treatment.
	 */
	final VatTreatment getVatTreatment() {
		if (!vatEnabled) {
			return VatTreatment.empty();
		}
		if (((InvoiceType) getTypeSelector().getSelected()).contactMissing) {
			return VatTreatment
					.createCustomerAccounting(getVatSettings());
		}
		return VatTreatment.forSale(getVatSettings());
	}

	private TaxRate getVatSettings() {
		return context.data.getCompany().getStandardRate();
	}

	/**
	 * Standard rate text when the company is VAT-registered, zero rate text otherwise.
	 */
	private String getDefaultVatCode() {
		if (context.data.getCompany().getInfo().isVatRegistered()) {
			return formatRate(TaxRate.standard());
		}
		return formatRate(TaxRate.zero());
	}

	/**
	 * Shared by the edit and clone paths: applyFields runs with contactMissing false and the
	 * transaction's memo, description, contact code, terms, job and source invoice, then the
	 * lines, treatment, selection and status follow.
	 */
	private void initFromDocument(DocumentKind createForTransaction,
			String reference, String number, String customerRef,
			CalendarDate dateTime, String needPaid, BaseInvoice transaction,
			Contact2 originalContact2, VatTreatment treatment,
			InvoiceType invoiceTypeLive) {

		String terms = this.textOf(transaction.getTerms());

		applyFields(false, createForTransaction,
				reference, number, customerRef, transaction.getMemo(),
				transaction.isVatInclusive(), transaction.getDescription(),
				dateTime, needPaid, transaction.getContact().getCode(),
				originalContact2, terms, invoiceTypeLive,
				transaction.getExtraInfo(), transaction.getJob(),
				transaction.getSourceInvoice());

		// Must come after applyFields, which resets vatEnabled from the company's registration.
		if (needsRevaluation(transaction)) {
			this.vatEnabled = true;
		}

		// Lines are loaded before the treatment is set and before recalculate, so validation sees
		// the loaded rows.
		loadLines(transaction);

		taxSelection.setTreatment(treatment);

		selectFirstLine();

		recalculate();
	}

	/**
	 * Dispatches on the mode; any mode other than the three handled throws RuntimeException.
	 */
	public TransactionEditor(DialogRegistry context,
			BaseInvoice transaction,
			TransactionMode mode) {
		this(context);
		switch (mode) {
		case CLONE:
			initForClone(transaction);
			break;
		case CLONE_TO_INVOICE:
			initCloneToInvoice(transaction);
			break;
		case EDIT:
			initForEdit(transaction);
			break;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Clones first, then switches the selected type to purchase or sales invoice depending on
	 * isSupplier.
	 */
	private void initCloneToInvoice(BaseInvoice invoice) {
		initForClone(invoice);
		getTypeSelector().setType(
				invoice.isSupplier() ? InvoiceType.PURCHASE_INVOICE
						: InvoiceType.SALES_INVOICE);
	}

	/**
	 * Base constructor used by every other: registers the view classes, then builds the tax
	 * selection, job selector, contact picker and terms holder; the document fields stay unset
	 * until an init path runs.
	 */
	public TransactionEditor(DialogRegistry context) {
		context.register(InvoiceView.class, LineView.class,
				TotalsView.class, VatTreatmentView.class,
				PaymentsView.class, SharedView.class);
		this.context = context;
		this.taxSelection = createTaxSelection(context, VatTreatment.empty());
		paymentPanel = new JobSelector(context, null,
				lineEventTarget, eventCollector);

		this.contactPicker = createContactPicker(context);
		termsHolder = createTermsHolder(context);
	}

	/**
	 * When isPurchase is false, reads the account balance from the transaction store into the
	 * paid-today text and records the original contact only if canEdit allows it; otherwise the
	 * balance stays zero and no original contact is kept.
	 */
	private void initForEdit(BaseInvoice transaction) {
		InvoiceType type = InvoiceType.of(transaction);
		TransactionStore service = this.context.data
				.getTransactions();
		Contact2 selectedContact = null;

		Money accountBalance = Money.ZERO;

		if (!transaction.isPurchase()) {
			Contact posted = (Contact) transaction;
			accountBalance = context.data.getTransactions()
					.getAccount(posted);
			if (service.canEdit(posted)) {
				selectedContact = posted.getContact();
			}
		}

		String needPaid = formatMoney(accountBalance,
				type.isPurchaseSide());

		initFromDocument(DocumentKind.forInvoice(context.data,
				transaction), transaction.getReference(), transaction.getNumber(),
				transaction.getCustomerRef(), transaction.getDate(), needPaid,
				transaction, selectedContact, transaction.getTreatment(), type);
	}

	/**
	 * Keeps the source's content but draws a new number, applies the company's current standard
	 * rate to the treatment, and uses the default date, zero paid-today and no original contact,
	 * so the party is not locked.
	 */
	private void initForClone(BaseInvoice transaction) {

		DocumentKind createForTransaction = DocumentKind
				.forData(context.data);
		InvoiceType invoiceTypeLive = InvoiceType.of(transaction);
		String number = context.data.getNumbering()
				.nextNumber(
						toTransactionType(invoiceTypeLive));

		TaxRate taxRate = context.data.getCompany().getStandardRate();
		VatTreatment treatment = transaction.getTreatment().withRate(
				taxRate);

		CalendarDate dateTime = context.data.getDefaults().getDateFormatter();

		initFromDocument(createForTransaction, transaction.getReference(),
				number, transaction.getCustomerRef(), dateTime, formatMoney(
						Money.ZERO, true), transaction, null, treatment,
				invoiceTypeLive);
	}

	private TaxSelection createTaxSelection(DialogRegistry context,
			VatTreatment vatTreatment) {
		ValueSource values = context.services
				.lookup(VatTreatmentView.class);
		TaxRate taxRate = context.data
				.getCompany().getStandardRate();
		return new EditorTaxSelection(this, values, vatTreatment, taxRate);
	}

	/**
	 * Null terms become an empty string.
	 */
	private String textOf(DocumentType type) {
		return type == null ? "" : type.getLabel();
	}

	/**
	 * Central setter for all init paths: commons-lang Validate throws IllegalArgumentException for
	 * a null text field or a type the DocumentKind does not allow.
	 */
	private void applyFields(boolean contactMissing, DocumentKind docInfo,
			String reference, String number, String customerRef,
			String memo, boolean vatInclusive, String description,
			CalendarDate date, String paidTodayText, String contactCode,
			Contact2 originalContact, String terms, InvoiceType type,
			String extraInfo, Job job, PaymentSchedule sourceInvoice) {

		Validate.notNull(docInfo);
		Validate.notNull(reference);
		Validate.notNull(number);
		Validate.notNull(customerRef);
		Validate.notNull(memo);
		Validate.notNull(description);
		Validate.notNull(date);
		Validate.notNull(contactCode);
		Validate.notNull(paidTodayText);
		Validate.notNull(type);
		Validate.notNull(extraInfo);
		Validate.isTrue(
				docInfo.allowedTypes().contains(type));
		this.docInfo = docInfo;
		this.contactMissing = contactMissing;
		this.reference = reference;
		this.number = number;
		this.customerRef = customerRef;
		this.memo = memo;
		this.vatInclusive = vatInclusive;
		this.originalContact = originalContact;
		this.paidTodayText = paidTodayText;
		this.extraInfo = extraInfo;
		// Per-line VAT is reset here; loadLines turns it back on for documents that have such
		// lines.
		this.vatPerLine = false;
		this.paymentPanel.setJobDepartment(job);
		this.sourceInvoice = sourceInvoice;

		// Recomputed from the company's registration on every call, overwriting any earlier value.
		this.vatEnabled = this.context.data.getCompany().getInfo().isVatRegistered();

		this.description = description;
		this.dateText = formatDate(date);

		// Adds plainListener to both stores; dispose removes it from both.
		this.context.data.getContacts().getChangeListeners()
				.add(plainListener);

		context.data.getAccounts().getChangeListeners()
				.add(plainListener);

		// A type with contactMissing set selects a supplier, otherwise a customer; the contact
		// type is set before its text.
		ContactType contactType = type.contactMissing ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		this.contactCode = contactCode;
		getContact().setType(contactType);
		getContact().setText(contactCode);
		getTerms().setText(terms);

		// The allowed types are installed before the initial type is chosen from them.
		typeSelector.setTypes(docInfo.allowedTypes());

		typeSelector.setInitialType(type);
	}

	private ItemPicker createTermsHolder(
			DialogRegistry context) {
		NamedEntry source = this
				.createContactSource(context.data, "");
		return new ItemPicker(source,
				lineEventTarget, context);
	}

	private ContactLookup createContactPicker(DialogRegistry context) {
		ContactSource source = new ContactSource(
				this, context.data, "", ContactType.CUSTOMER);
		return new ContactLookup(source,
				this.lineEventTarget, context);
	}

	private NamedEntry createContactSource(
			Document ap, String value) {
		return new ContactNameSource(this, ap, value);
	}

	public ContactLookup getContactPicker() {
		return contactPicker;
	}

	public static TransactionEditor createClone(DialogRegistry context,
			BaseInvoice invoice) {
		return new TransactionEditor(context, invoice, TransactionMode.CLONE);
	}

	/**
	 * Maps each InvoiceType to the TransactionType used for numbering; any other value throws.
	 */
	private static TransactionType toTransactionType(
			InvoiceType invoiceType) {
		switch (invoiceType) {
		case QUOTE:
			return TransactionType.QUOTE;
		case SALES_INVOICE:
			return TransactionType.SALES_INVOICE;
		case SALES_CREDIT_NOTE:
			return TransactionType.SALES_CREDIT_NOTE;
		case PURCHASE_INVOICE:
			return TransactionType.PURCHASE_INVOICE;
		case PURCHASE_CREDIT_NOTE:
			return TransactionType.PURCHASE_CREDIT_NOTE;
		case PURCHASE_ORDER:
			return TransactionType.PURCHASE_ORDER;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * True for a non-base currency or a treatment other than empty; initFromDocument then forces
	 * VAT on.
	 */
	private static boolean needsRevaluation(BaseInvoice invoice) {
		return !invoice.getCurrency().isBase()
				|| !invoice.getTreatment().equals(VatTreatment.empty());
	}

	public static TransactionEditor createNew(DialogRegistry context,
			InvoiceType invoiceType) {
		return new TransactionEditor(context, invoiceType);
	}

	public static TransactionEditor editExisting(DialogRegistry context,
			BaseInvoice transaction) {
		return new TransactionEditor(context, transaction, TransactionMode.EDIT);
	}

	/**
	 * Rebuilds the rows from the transaction: blank lines keep only their description, others get
	 * amount, price, rate, account and quantity formatted with the purchase-side flag.
	 */
	private void loadLines(BaseInvoice transaction) {
		lines = new ArrayList();
		vatPerLine = transaction.hasPaidLine();

		boolean purchaseSide = InvoiceType.of(transaction)
				.isPurchaseSide();

		for (InvoiceLine line : (List<InvoiceLine>) transaction.getLines()) {
			LineRow row = new LineRow(this);
			lines.add(row);
			row.getDescriptionField().setValue(line.getDescription());

			if (!line.isBlank()) {
				Money amount = line.getAmount();
				Money unitPrice = line.getUnitPrice();
				Money vatAmount = line.getVatAmount();

				BigDecimal quantity = line.getQuantity();

				// Inclusive documents show gross amounts and prices
				if (transaction.isVatInclusive()) {
					// Example: net 100.00 with VAT 20.00 shows 120.00, and a price of 10.00 over
					// quantity 3 with VAT 6.00 becomes (30.00 + 6.00) / 3 = 12.0000.
					amount = amount.add(vatAmount);
					unitPrice = computeRounded(vatAmount, unitPrice, quantity,
							4);
				}

				row.amount = formatMoney(amount,
						purchaseSide);
				row.price = formatPrice(
						unitPrice, purchaseSide);

				// VAT amounts are filled into rows only when the document uses per-line VAT.
				if (vatPerLine) {
					row.vatAmount = formatMoney(vatAmount,
							purchaseSide);
				}

				row.taxField.getSelection().set(formatRate(line.getRate()));

				Account2 account = line.getAccount();

				row.accountField.getSelection().set(account.getName());
				row.quantity = formatQuantity(quantity);
			}
		}

		// Adds a blank trailing row when the stored lines end with a filled one or there are none.
		ensureTrailingLine();
	}

	/**
	 * Appends a blank row when the list is empty or its last row is not empty.
	 */
	final void ensureTrailingLine() {
		if (lines.isEmpty() || lastLineFilled()) {
			appendBlankLine();
		}
	}

	private boolean lastLineFilled() {
		return !((LineRow) lines.get(lines.size() - 1)).isEmpty();
	}

	private void appendBlankLine() {
		lines.add(new LineRow(this));
	}

	/**
	 * contactMissing is cleared once the contact text is non-empty and some row is filled, and
	 * this method never sets it back; then the status, command enablement and event collector are
	 * updated in that order.
	 */
	final void recalculate() {
		if (!getContact().getText().equals("")) {
			if (hasAppliedPayments()) {
				contactMissing = false;
			}
		}
		status = buildStatus();
		refreshActions();
		eventCollector.clear();
	}

	private void refreshActions() {
		cutLineAction.refresh();
		copyLineAction.refresh();
		deleteLineAction.refresh();
		pasteLineAction.refresh();
		invoiceAction.refresh();

		showPaymentsAction.refresh();

		copyToInvoiceAction.refresh();
	}

	/**
	 * Checks only the rows: true as soon as one reports isFilled.
	 */
	private boolean hasAppliedPayments() {
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow line = (LineRow) iterator.next();
			if (line.isFilled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and the first failure wins, so an unknown contact is reported
	 * before invalid terms, and line errors before date or number errors. Quotes need a total of
	 * the right non-zero sign; other types allow zero but reject the wrong sign and then run the
	 * CIS warnings. When nothing fires, a NORMAL prompt naming the type is returned.
	 */
	private StatusMessage buildStatus() {

		// Contact text that the lookup did not resolve to a contact is an error.
		if (!getContact().getText().equals("")) {
			if (getContact().getSelectedContact() == null) {
				return new StatusMessage("Unknown "
						+ getPartyLabel().toLowerCase() + ": \""
						+ getContact().getText() + "\"", MessageSeverity.ERROR);
			}
		}
		if (!isTermsValid()) {
			return new StatusMessage("Invalid Terms: '"
					+ getTerms().getText() + "'", MessageSeverity.ERROR);
		} else if (contactMissing) {
			return new StatusMessage(getPartyPrompt(), MessageSeverity.NORMAL,
					false);
		} else if (getContact().getText().equals("")) {
			return new StatusMessage(getPartyLabel() + " must be entered",
					MessageSeverity.ERROR);
		} else if (hasLineError()) {
			return new StatusMessage(findLineError(), MessageSeverity.ERROR);
		} else if (!isDateValid()) {
			return new StatusMessage("Invalid Date: '" + dateText + "'",
					MessageSeverity.ERROR);
		} else if (number.equals("")) {
			return new StatusMessage(stripMnemonics(getNumberLabel())
					+ " must be entered", MessageSeverity.ERROR);
		} else if (paidTodayText.equals("")) {
			return new StatusMessage(stripMnemonics(getPaidTodayLabel())
					+ " amount must be entered", MessageSeverity.ERROR);
		} else if (parsePaidToday() == null) {
			return new StatusMessage("Invalid Paid Today amount: '"
					+ paidTodayText + "'", MessageSeverity.ERROR);
		} else if (isPaidTodayWrongSign() && isPaidToday()) {
			return new StatusMessage("Paid Today amount cannot be negative",
					MessageSeverity.ERROR);
		} else if (isPartyLocked()) {
			return new StatusMessage("Cannot change the "
					+ getPartyLabel().toLowerCase() + " of "
					+ describeDocument() + " that has applied payments",
					MessageSeverity.ERROR);
		} else if (hasInvalidVatTreatment()) {
			return new StatusMessage(
					"The selected VAT Treatment doesn't allow VAT to be charged. Set all VAT rates to zero or change the VAT Treatment.",
					MessageSeverity.ERROR);
		} else if (needsEcVatNotice()) {
			return new StatusMessage(
					"Under EC VAT rules, you must record your customer's VAT number "
							+ "or charge VAT. Alternatively, change the VAT Treatment details.",
					MessageSeverity.WARNING);
		} else if (getDocumentType().isQuote) {
			if (isTotalNotPositive()) {
				return new StatusMessage("Total must be positive",
						MessageSeverity.ERROR);
			}
		} else {
			if (isTotalNegative()) {
				return new StatusMessage("Total cannot be negative",
						MessageSeverity.ERROR);
			}

			// CIS warnings appear in this order: positive amount, non-zero VAT, unmarked line,
			// missing percentage, deduction larger than labour.
			if (hasCisPositiveAmount()) {
				return new StatusMessage(
						"CIS deduction line should have negative amount. See help contents for details on recording a CIS deduction.",
						MessageSeverity.WARNING);
			}
			if (hasCisNonZeroVat()) {
				return new StatusMessage(
						"CIS deduction line should have zero VAT rate. See help contents for details on recording a CIS deduction.",
						MessageSeverity.WARNING);
			}

			if (hasUnmarkedCisLine()) {
				return new StatusMessage("Line " + (findUnmarkedCisLine() + 1)
						+ " will not be treated as a CIS deduction unless the "
						+ "description starts with 'CIS Deduction'.",
						MessageSeverity.WARNING);
			}
			if (hasCisLineWithoutPercent()) {
				return new StatusMessage(
						"No percentage specified for CIS deduction.",
						MessageSeverity.WARNING);
			}
			if (cisExceedsLabour()) {
				return new StatusMessage(
						"CIS deduction implies labour costs of "
								+ formatMoney(getCisDeduction(),
										isPurchaseSide()) + " but total of all other lines is only "
										+ formatMoney(getLabourBase(),
												isPurchaseSide()) + " (ex VAT).",
												MessageSeverity.WARNING);
			}
		}

		String prompt = "Edit "
				+ getDocumentType().label.toLowerCase()
				+ " details below";
		return new StatusMessage(prompt, MessageSeverity.NORMAL);
	}

	/**
	 * Supplier documents also ask for an account because their default income account is empty.
	 */
	private String getPartyPrompt() {
		if (getContact().getType() == ContactType.CUSTOMER) {
			return "Enter a customer and unit price";
		}
		return "Enter a supplier, account and unit price";
	}

	/**
	 * Only treatments that require customer accounting are checked; then any row with a non-zero
	 * selected rate or a non-zero VAT value fails.
	 */
	private boolean hasInvalidVatTreatment() {
		if (!taxSelection.getTreatment().requiresCustomerAccounting()) {
			return false;
		}

		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();
			TaxRate taxCode = row.getTaxField().getSelectedItem();
			if (taxCode != null && !taxCode.isZero()) {
				return true;
			}
			if (!row.getVatValue().isZero()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Total minus all VAT minus the net of CIS rows. Example: total 1200, VAT 200 and a CIS row
	 * net of -100 give 1200 - 200 - (-100) = 1100.
	 */
	private Money getLabourBase() {
		return getTotal().subtract(
				sumVatAmounts()).subtract(
				sumCisLines());
	}

	private Money sumCisLines() {
		Money total = Money.ZERO;
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();
			if (row.isCisLine()) {
				total = total.add(row.getNetValue());
			}
		}
		return total;
	}

	/**
	 * Sums each CIS row's own deduction and negates the sum.
	 */
	private Money getCisDeduction() {
		Money total = Money.ZERO;
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();
			if (row.isCisLine()) {
				total = total.add(row.getCisDeduction());
			}
		}
		return total.negate();
	}

	/**
	 * Warns when the deduction is larger than the labour base plus
	 * InvoiceLine.CIS_LABOUR_ALLOWANCE.
	 */
	private boolean cisExceedsLabour() {
		return getCisDeduction().amount().compareTo(
				getLabourBase().amount().add(InvoiceLine.CIS_LABOUR_ALLOWANCE)) > 0;
	}

	private boolean hasCisLineWithoutPercent() {
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();
			if (row.isCisLine()) {
				if (row.getCisPercent() == null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Index of the first row whose isDescriptionDefault is true, or -1; buildStatus adds one to
	 * show a 1-based line number.
	 */
	private int findUnmarkedCisLine() {
		for (int i = 0; i < lines.size(); i++) {
			LineRow row = (LineRow) lines.get(i);
			if (row.isDescriptionDefault()) {
				return i;
			}
		}
		return -1;
	}

	private boolean hasUnmarkedCisLine() {
		return findUnmarkedCisLine() != -1;
	}

	private boolean hasCisNonZeroVat() {
		for (Iterator iterator = getLinesReadOnly().iterator();
				iterator.hasNext();) {
			LineRow temp = (LineRow) iterator.next();
			if (temp.isCisLine()) {
				if (!temp.getTaxRate().isZero()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasCisPositiveAmount() {
		for (Iterator iterator = getLinesReadOnly().iterator();
				iterator.hasNext();) {
			LineRow temp = (LineRow) iterator.next();
			if (temp.isCisLine()) {
				if (temp.isPositiveAmount()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes '&' mnemonic markers, so '&Invoice No' becomes 'Invoice No' in messages.
	 */
	private String stripMnemonics(String label) {
		return label.replace("&", "");
	}

	/**
	 * Zero always passes; otherwise the value must be negative exactly on the purchase side.
	 * Example: a parsed -50.00 is wrong on a sales document, and a parsed 50.00 is wrong on a
	 * purchase document. Precondition: paidTodayText parses.
	 */
	private boolean isPaidTodayWrongSign() {
		Money paidToday2 = parsePaidToday();
		if (paidToday2.isZero()) {
			return false;
		} else {
			return paidToday2.isNegative() != isPurchaseSide();
		}
	}

	/**
	 * Only the four invoice and credit-note types have a phrase; quotes and purchase orders throw.
	 */
	private String describeDocument() {
		switch (getDocumentType()) {
		case SALES_INVOICE:
			return "an invoice";
		case SALES_CREDIT_NOTE:
			return "a credit note";
		case PURCHASE_INVOICE:
			return "a purchase invoice";
		case PURCHASE_CREDIT_NOTE:
			return "a purchase credit note";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	private String getPartyLabel() {
		return getContact().getType().label;
	}

	/**
	 * Skipped for types with contactMissing set; otherwise needs an EU-sale treatment and a
	 * contact flagged as an EU customer. buildStatus reaches it only after the unknown-contact and
	 * empty-contact checks, so a contact is selected by then.
	 */
	private boolean needsEcVatNotice() {
		if (getDocumentType().contactMissing) {
			return false;
		}
		return getTaxSelection().getTreatment().isEuSale()
				&& getContact().getSelectedContact().isEuCustomer();
	}

	/**
	 * Empty terms are allowed; otherwise the text must resolve to a due selection.
	 */
	private boolean isTermsValid() {
		return getTerms().getText().equals("")
				|| getTerms().getSelectedDue() != null;
	}

	private Money parsePaidToday() {
		return parseMoney(paidTodayText, isPurchaseSide());
	}

	final boolean isPurchaseSide() {
		return getDocumentType().isPurchaseSide();
	}

	/**
	 * Compares by reference with the original contact; with no original contact the party is never
	 * locked.
	 */
	private boolean isPartyLocked() {
		if (originalContact == null) {
			return false;
		} else {
			return getContact().getSelectedContact() != originalContact;
		}
	}

	private boolean isDateValid() {
		try {
			parseDate(dateText);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private boolean isTotalNotPositive() {
		return hasWrongSign(getTotal());
	}

	/**
	 * Zero counts as wrong; non-zero totals must be negative on the purchase side and non-negative
	 * on the sales side. Example: a sales total of -5.00 or a purchase total of 5.00 is wrong.
	 */
	private boolean hasWrongSign(Money total2) {
		if (total2.isZero()) {
			return true;
		} else if (isPurchaseSide()) {
			return !total2.isNegative();
		} else {
			return total2.isNegative();
		}
	}

	/**
	 * Same as hasWrongSign except that zero passes; used for non-quote types.
	 */
	private boolean isTotalNegative() {
		Money total2 = getTotal();
		if (total2.isZero()) {
			return false;
		} else {
			return hasWrongSign(total2);
		}
	}

	private boolean hasLineError() {
		return findLineError() != null;
	}

	/**
	 * Walks the rows with a 1-based counter and skips the last row; returns the first problem in
	 * the order account, tax (only with VAT enabled), price, amount, per-line VAT, quantity, or
	 * null. The quantity message carries no line number.
	 */
	private String findLineError() {
		int i = 1;

		for (Iterator iterator2 = lines.iterator(); iterator2.hasNext();) {
			LineRow row = (LineRow) iterator2.next();

			if (!row.isLastLine()) {
				if (row.accountField.getSelection().getText().equals("")) {
					return "Account must be entered on line " + i;
				}
				if (!hasValue(row.accountField.getSelection())) {
					return "Invalid account on line " + i + ": '"
							+ row.accountField.getSelection().getText() + "'";
				}
				if (vatEnabled) {
					String tax = row.taxField.getSelection().getText();
					if (tax.equals("")) {
						return "Tax must be entered on line " + i;
					}
					if (!isValidTax(tax)) {
						return "Invalid tax on line " + i + ": '" + tax + "'";
					}
				}
				if (row.price.equals("")) {
					return "Price must be entered on line " + i;
				}
				if (!isValidPrice(row.price)) {
					return "Invalid price on line " + i + ": '" + row.price
							+ "'";
				}
				if (row.amount.equals("")) {
					return "Amount must be entered on line " + i;
				}
				if (!isValidAmount(row.amount)) {
					return "Invalid amount on line " + i + ": '" + row.amount
							+ "'";
				}

				if (isVatPerLine()) {
					if (row.getVatAmountText().equals("")) {
						return "VAT Amount must be entered on line " + i;
					}

					if (!isValidAmount(row.getVatAmountText())) {
						return "Invalid VAT Amount on line " + i + ": '"
								+ row.getVatAmountText() + "'";
					}
				}

				if (row.quantity.equals("")) {
					return "Quantity must be entered on line " + i;

				}
				if (!isPositive(row.getQuantityValue())) {
					return "Quantity must be a positive integer";

				}
			}

			i++;
		}

		return null;
	}

	/**
	 * False for null, zero or negative.
	 */
	private boolean isPositive(BigDecimal quantityValue) {
		return quantityValue != null
				&& quantityValue.compareTo(BigDecimal.ZERO) > 0;
	}

	/**
	 * The purchase-side flag is fixed at true here because only parseability matters.
	 */
	private boolean isValidAmount(String value) {
		return parseMoney(value, true) != null;
	}

	private boolean isValidPrice(String value) {
		return parsePrice(value, true) != null;
	}

	private boolean isValidTax(String text) {
		try {
			if (false) {
				throw (ParseException) null;
			}
			parseRate(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private boolean hasValue(LookupField field) {
		return field.getSelectedItem() != null;
	}

	public String getFormTitle() {
		return docInfo.titleFor(getDocumentType());
	}

	public String getTypeLabel() {
		return getDocumentType().label;
	}

	/**
	 * Appends the job name in parentheses when a job is set.
	 */
	public String getHeaderText() {
		String headerFor = docInfo.headerFor(getDocumentType());
		Job jobDepartment = paymentPanel.getJob();
		if (jobDepartment != null) {
			headerFor += " (" + jobDepartment.getName() + ")";
		}
		return headerFor;
	}

	public String getStatusMessage() {
		return status.getText();
	}

	/**
	 * Returns the status's success flag; postDocument proceeds only when it is true.
	 */
	public boolean isStatusBlocking() {
		return status.isSuccess();
	}

	public MessageSeverity getStatusSeverity() {
		return status.getType();
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
		recalculate();
	}

	public String getCustomerRef() {
		return this.customerRef;
	}

	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
		recalculate();
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = normalizeDate(dateText);
		recalculate();
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
		recalculate();
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
		recalculate();
	}

	public String getReference() {
		return reference;
	}

	/**
	 * Default description: a type prefix plus the contact code, so a sales invoice for code ABC
	 * gives 'Sale; ABC'.
	 */
	private String getDescriptionFor(String name) {
		switch (getDocumentType()) {
		case QUOTE:
			return "Quote; " + name;
		case SALES_INVOICE:
			return "Sale; " + name;
		case SALES_CREDIT_NOTE:
			return "Credit; " + name;
		case PURCHASE_INVOICE:
			return "Purchase; " + name;
		case PURCHASE_CREDIT_NOTE:
			return "Purchase Credit; " + name;
		case PURCHASE_ORDER:
			return "Purchase Order; " + name;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * The type selector is the source of the current type; the type-dependent labels and checks
	 * read it through here.
	 */
	public InvoiceType getDocumentType() {
		return (InvoiceType) typeSelector.getSelected();
	}

	/**
	 * True while the description is empty or still the generated default.
	 */
	private boolean isDescriptionDefault() {
		return description.equals("")
				|| description.equals(getDescriptionFor(contactCode));
	}

	/**
	 * Unlike most setters this does not recalculate; buildStatus never reads the reference.
	 */
	public void setReference(String reference) {
		Validate.notNull(reference);
		this.reference = reference;
	}

	/**
	 * Posts the document with a TypeSaveListener for the currently selected type.
	 */
	public void runTypeAction() {
		InvoiceType newType = getDocumentType();

		postDocument(new TypeSaveListener(this, newType));
	}

	public Command getCopyToInvoiceAction() {
		return copyToInvoiceAction;
	}

	/**
	 * Each output command is a PrintAction with a label, the ellipsis flag and an OutputKind;
	 * Print and Email drop the '...' when the flag is false.
	 */
	public Command createPrintAction(boolean ellipsis) {
		return createActionFor(ellipsis ? "Print..." : "Print",
				OutputKind.PRINT, ellipsis);
	}

	public Command createPrintPreviewAction(boolean ellipsis) {
		return createActionFor("Print Preview...",
				OutputKind.PRINT_PREVIEW, ellipsis);
	}

	public Command createExportPdfAction(boolean ellipsis) {
		return createActionFor("Export to PDF...",
				OutputKind.EXPORT_TO_PDF, ellipsis);
	}

	public Command createEmailAction(boolean ellipsis) {
		return createActionFor(ellipsis ? "Email..." : "Email",
				OutputKind.EMAIL, ellipsis);
	}

	private Command createActionFor(
			String string, OutputKind kind,
			boolean b) {
		return new PrintAction(this, string, b,
				kind);
	}

	/**
	 * Throws IllegalStateException with the status text unless the status reports success.
	 * Otherwise it copies header, lines and treatment into a ReturnDraft, picks the payable or
	 * receivable control account by the type's contactMissing flag, gathers advance payments
	 * (which may show a confirm dialog), marks the network busy, attaches the listener and hands
	 * everything to the DocumentKind.
	 */
	private void postDocument(ChangeListener listener) {

		if (!isStatusBlocking()) {
			throw new IllegalStateException(getStatusMessage());
		} else {
			ReturnDraft draft = new ReturnDraft();
			draft.contact = getContact().getSelectedContact();
			Money paidToday = parsePaidToday();
			draft.lines = copyOfLines();
			RoleAccounts source = this.context.data.getRoles();
			Map accounts = source.getAccounts();

			InvoiceType type = getDocumentType();
			draft.controlAccount = (Account2) accounts
					.get(type.contactMissing ? AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES
							: AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);

			draft.taxCode = source.getDefaultTaxCode();

			draft.date = parseDocumentDate();
			draft.description = description;

			draft.reference = reference;
			draft.number = number;
			draft.customerRef = customerRef;
			draft.memo = memo;
			draft.vatInclusive = vatInclusive;

			draft.job = paymentPanel.getJob();

			// Quotes carry no terms.
			if (!type.isQuote) {
				draft.terms = getTerms()
						.getSelectedDue();
			}

			draft.treatment = getTaxSelection().getTreatment();

			draft.flatRateIncome = (Account2) accounts
					.get(AccountRole.VAT_FLAT_RATE_INCOME);

			draft.extraInfo = extraInfo;

			draft.sourceInvoice = isInvoice() ? sourceInvoice : null;

			Map advancePayments = findAdvancePayments(draft, paidToday, type);

			NetworkQueue queue = context.network.setBusy(true);
			queue.addListener(listener);

			docInfo.submit(queue, draft, paidToday, type.isQuoteLike,
					advancePayments);
		}
	}

	/**
	 * Empty unless the DocumentKind is in paid-today mode and the type is neither a quote nor
	 * quote-like. Otherwise walks the ledger for TaxLiabilityLine entries tied to the draft's
	 * contact by reference whose getTaxCode is not after the draft date, taking each one's negated
	 * amount capped at what is still unpaid.
	 */
	private Map findAdvancePayments(ReturnDraft draft, Money paidToday,
			InvoiceType type) {
		if (!docInfo.isPaidToday()) {
			return Collections.emptyMap();
		}

		if (!type.isQuote && !type.isQuoteLike) {
			Map result = new HashMap();
			// Unpaid starts as the sum of the draft lines less the paid-today amount.
			Money unpaid = Contact
					.sumLines(draft.lines).subtract(
							paidToday);

			for (LedgerEntity x : (List<LedgerEntity>) context.data
					.getLedger().getEntries()) {
				if (x instanceof TaxLiabilityLine) {
					TaxLiabilityLine payment = (TaxLiabilityLine) x;
					if (payment.getTaxCode().isAfter(
							draft.date)) {
						continue;
					}
					if (payment.getTaxLiabilityAccount() != draft.contact) {
						continue;
					}

					Money take = payment.getAmount().negate();
					if (take.isZero()) {
						continue;
					}
					// Example: unpaid 100 with entries whose negated amounts are 60 and 70 takes
					// 60, then min(40, 70) = 40; any later entry gets zero and is skipped.
					take = Money.min(unpaid,
							take);
					if (take.isZero()) {
						continue;
					}
					result.put(payment, take);
					unpaid = unpaid.subtract(take);
				}
			}

			// The user is asked only when something matched; declining returns an empty map, so
			// nothing is applied.
			if (result.isEmpty()) {
				return Collections.emptyMap();
			}

			String message = advancePaymentsMessage(result.size());
			if (!context.getContext().confirm(message, "Apply Payment")) {
				return Collections.emptyMap();
			} else {
				return result;
			}
		} else {
			return Collections.emptyMap();
		}
	}

	/**
	 * Picks singular or plural wording by the number of matched payments.
	 */
	private String advancePaymentsMessage(int size) {
		if (size == 1) {
			return "Apply advance payment to this invoice?" + LineBreakConstants.NEWLINE
					+ LineBreakConstants.NEWLINE
					+ "This customer has an unallocated advance "
					+ "payment dated before the invoice. "
					+ "Clicking 'Yes' will apply this payment to " + "the invoice.";
		} else {
			return "Apply advance payments to this invoice?" + LineBreakConstants.NEWLINE
					+ LineBreakConstants.NEWLINE
					+ "This customer has " + size + " unallocated advance "
					+ "payments dated before the invoice. "
					+ "Clicking 'Yes' will apply these payments to " + "the invoice.";
		}
	}

	/**
	 * Converts every row, then drops the final record, which stands for the trailing blank row.
	 */
	private List copyOfLines() {
		List result = new ArrayList();

		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow line = (LineRow) iterator.next();
			result.add(toLineRecord(line));
		}

		removeLastItem(result);

		return result;
	}

	/**
	 * Drops the trailing blank line.
	 */
	private void removeLastItem(List listcopy) {
		listcopy.remove(listcopy.size() - 1);
	}

	/**
	 * A bad date surfaces as an unchecked RuntimeException rather than a ParseException.
	 */
	private CalendarDate parseDocumentDate() {
		try {
			return parseDate(dateText);
		} catch (ParseException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Filled rows become priced InvoiceLines; any other row becomes a blank line that keeps only
	 * its description.
	 */
	private InvoiceLine toLineRecord(LineRow row) {
		if (row.isFilled()) {

			Account2 account = row.accountField.getSelection().getSelectedItem();

			TaxRate taxCode = row.getTaxRate();

			Money amount = row.getNetValue();
			Money vatAmount = row.getVatValue();

			Money unitPrice = row.getPriceValue();

			BigDecimal quantity = row.getQuantityValue();

			// Stored lines are always net of VAT
			if (isVatInclusive()) {
				// Example: gross 120.00 with VAT 20.00 stores 100.00, and a gross price of 12.00
				// over quantity 3 with VAT 6.00 becomes (36.00 - 6.00) / 3 = 10.0000.
				amount = amount.subtract(vatAmount);

				unitPrice = computeRounded(vatAmount.negate(), unitPrice,
						quantity, 5);
			}

			return new InvoiceLine(account,
					amount, taxCode, vatAmount,
					row.getDescriptionText(), quantity, unitPrice);

		} else {
			return InvoiceLine.blank(row
					.getDescriptionText());
		}
	}

	/**
	 * Sums getNetValue over all rows, the trailing blank one included.
	 */
	private Money sumNetAmounts() {
		Money sumNet = Money.ZERO;

		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow line = (LineRow) iterator.next();
			sumNet = sumNet.add(line.getNetValue());
		}
		return sumNet;
	}

	private Money sumVatAmounts() {
		Money sumVat = Money.ZERO;

		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow line = (LineRow) iterator.next();
			sumVat = sumVat.add(line.getVatValue());
		}
		return sumVat;
	}

	public String getSumNetText() {
		return formatMoney(sumNetAmounts(), isPurchaseSide());
	}

	public String getSumVatText() {
		return formatMoney(sumVatAmounts(), isPurchaseSide());
	}

	public String getTotalText() {
		return formatMoney(getTotal(), isPurchaseSide());
	}

	/**
	 * Inclusive amounts already contain VAT, so VAT is added only when exclusive. Example: net 100
	 * with VAT 20 gives 120 when exclusive; when inclusive the rows already hold 120.
	 */
	private Money getTotal() {
		Money sumNet2 = sumNetAmounts();

		if (!isVatInclusive()) {
			sumNet2 = sumNet2.add(sumVatAmounts());
		}
		return sumNet2;
	}

	/**
	 * No-op when unchanged; prices are converted before the field flips because updatePricesForVat
	 * reads the old value.
	 */
	public void setVatInclusive(boolean vatInclusive) {
		if (this.vatInclusive == vatInclusive) {
			return;
		}

		updatePricesForVat(vatInclusive);
		this.vatInclusive = vatInclusive;

		recalculate();
	}

	/**
	 * Converts the entered amounts and prices between net and gross; the
	 * field still holds the previous setting while this runs.
	 */
	private void updatePricesForVat(boolean vatInclusive2) {
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();

			Money vat = row.getVatValue();

			// VAT is negated on the sales side and negated again when switching to exclusive.
			// Example on the purchase side: 10.00 with VAT 2.00 becomes 12.00 when switching to
			// inclusive, and 12.00 returns to 10.00 when switching back.
			if (!getDocumentType().isPurchaseSide()) {
				vat = vat.negate();
			}

			if (!vatInclusive2) {
				vat = vat.negate();
			}

			// Amount text that does not parse is left as it is.
			Money wasAmount = parseMoney(row.amount, true);
			if (wasAmount != null) {
				row.amount = formatMoney(wasAmount.add(vat),
						true);
			}

			Money wasPrice = parsePrice(row.price,
					true);
			if (wasPrice != null) {

				BigDecimal quantity = row.getQuantityValue();

				// With a parsed amount and a positive quantity the price is recomputed as price
				// times quantity plus VAT; otherwise the row's tax rate supplies the VAT portion
				// of the price.
				if (wasAmount != null && isPositive(quantity)) {
					row.price = formatPrice(computeRounded(
									vat, wasPrice, quantity,
									vatInclusive2 ? 4 : 5), true);
				} else {
					// vatInclusive still holds the old setting here, so the portion is subtracted
					// when leaving inclusive mode and added when entering it.
					TaxRate taxRate = row.getTaxRate();

					if (taxRate != null) {
						Money portion = taxRate.vatPortion(
								wasPrice, vatInclusive);
						row.price = formatPrice(
								vatInclusive ? wasPrice.subtract(portion)
										: wasPrice.add(portion), true);
					}
				}
			}
		}
	}

	public boolean isVatInclusive() {
		return vatInclusive;
	}

	/**
	 * Returns (price × quantity + vat) / quantity at scale 4, passing roundingMode on to
	 * Money.divide; quantity must be non-zero. Example: price 10, quantity 4 and VAT 2 give (40 +
	 * 2) / 4 = 10.5000.
	 */
	static Money computeRounded(Money vat, Money price,
			BigDecimal quantity, int roundingMode) {
		return price.multiply(quantity).add(vat).divide(
				quantity, 4, roundingMode);
	}

	public String getPaidToday() {
		return paidTodayText;
	}

	public void setPaidToday(String paidToday) {
		this.paidTodayText = normalizeMoney(paidToday);
		recalculate();
	}

	/**
	 * Unparseable paid-today counts as zero, so the balance then equals the total.
	 */
	public String getBalanceDueText() {
		Money paidToday2 = this.parsePaidToday();
		if (paidToday2 == null) {
			paidToday2 = Money.ZERO;
		}
		return formatMoney(this.getTotal().subtract(paidToday2), isPurchaseSide());
	}

	public List getContactCandidates() {
		return toPickItems(context.data.getContactIndex()
				.getAll().getNames());
	}

	/**
	 * Wraps each name in a NamedValue with an empty second argument and a null third.
	 */
	private List toPickItems(List accountNames) {
		List result = new ArrayList();
		for (Iterator iterator = accountNames.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			result.add(new NamedValue(string, "", null));
		}
		return result;
	}

	/**
	 * Changes nothing directly: marks the network busy, enqueues a ContactTypeUpdate and posts a
	 * ContactTypeUpdateLater carrying the value.
	 */
	public void setContactType(String value) {
		NetworkQueue network = context.network
				.setBusy(true);
		network.enqueue(new ContactTypeUpdate(this));
		network.postUpdate(new ContactTypeUpdateLater(this,
				value));
	}

	/**
	 * Cast of the contact lookup's items; every contact check in this class goes through it.
	 */
	public ContactSelector getContact() {
		return (ContactSelector) contactPicker.getItems();
	}

	/**
	 * Undoes the listener registrations from applyFields and clears the line event notifier.
	 */
	public void dispose() {
		context.data.getContacts().getChangeListeners()
				.remove(plainListener);
		context.data.getAccounts().getChangeListeners()
				.remove(plainListener);
		lineEventTarget.clear();
	}

	public Subscribable getUpdateEvents() {
		return eventCollector;
	}

	/**
	 * Does nothing for an unknown code. The description is rebuilt only while it is empty or still
	 * the default for the previous contactCode, so typed descriptions survive; contactCode is
	 * updated last so that comparison uses the old code.
	 */
	final void loadContact(String text) {
		Contact2 account = this.context.data.getContacts().findByCode(
				text);

		if (account != null) {

			String address = account.getAddress().toString();

			String concat = account.getName();
			if (address.length() != 0) {
				concat = concat + LineBreakConstants.NEWLINE + address;
			}

			reference = concat;

			if (isDescriptionDefault()) {
				description = getDescriptionFor(account
						.getCode());
			}

			getTerms().setText(lookupTermsText(account));
			contactCode = account.getCode();
		}
	}

	/**
	 * Terms of the contact's most recent matching document, or "" if none.
	 */
	private String lookupTermsText(Contact2 account) {
		List matching = context.data.getTaxFilters().getMatching(
				account, TaxFilter.ALL);
		if (matching.isEmpty()) {
			return "";
		}
		// Uses the last entry of the list returned by getMatching.
		DocumentType type2 = ((Contact) matching
				.get(matching.size() - 1)).getTerms();
		return type2 == null ? "" : type2.getLabel();
	}

	public Command getCopyLineAction() {
		return copyLineAction;
	}

	public Command getPasteLineAction() {
		return pasteLineAction;
	}

	public Command getDeleteLineAction() {
		return deleteLineAction;
	}

	public Command getCutLineAction() {
		return cutLineAction;
	}

	/**
	 * Rejects a row that is not in the list, allows null, and refreshes the commands whose
	 * enablement depends on the selection.
	 */
	public void setSelectedLine(LineRow line) {
		if (line != null && !lines.contains(line)) {
			throw new IllegalArgumentException();
		}
		this.selectedLine = line;

		refreshActions();
	}

	/**
	 * Precondition: a line is selected. Overwrites the shared clipboard and refreshes the commands
	 * afterwards.
	 */
	final void copyLineToClipboard() {
		lineClipboard = new String[6];
		lineClipboard[0] = selectedLine.getQuantity();
		lineClipboard[1] = selectedLine.getDescriptionText();
		lineClipboard[2] = selectedLine.getAccountField().getText();
		lineClipboard[3] = selectedLine.getTaxField().getText();
		lineClipboard[4] = selectedLine.getPrice();
		lineClipboard[5] = selectedLine.getAmount();

		refreshActions();
	}

	/**
	 * Inserts a new row above the selected one and fills it from the clipboard; requires an
	 * earlier copy.
	 */
	final void pasteLineFromClipboard() {
		insertBlankLine();
		selectedLine.setQuantity(lineClipboard[0]);
		selectedLine.setDescriptionText(lineClipboard[1]);
		selectedLine.getAccountField().setText(lineClipboard[2]);
		selectedLine.getTaxField().setText(lineClipboard[3]);
		selectedLine.setPrice(lineClipboard[4]);
		selectedLine.setAmount(lineClipboard[5]);

		recalculate();
	}

	/**
	 * The new row goes at the selected row's index, pushing that row down, and becomes the
	 * selection; with no selection it goes to the top.
	 */
	protected void insertBlankLine() {
		int index = selectedLine == null ? 0 : lines
				.indexOf(selectedLine);
		selectedLine = new LineRow(this);
		lines.add(index, selectedLine);

		recalculate();
	}

	public LineRow getSelectedLine() {
		return this.selectedLine;
	}

	/**
	 * Ignored when the selected row is the trailing one, so the list keeps its last row; the
	 * selection is cleared afterwards.
	 */
	protected void deleteSelectedLine() {
		if (isLastLine()) {
			return;
		}

		lines.remove(selectedLine);

		setSelectedLine(null);
		recalculate();
	}

	private boolean isLastLine() {
		LineRow last = (LineRow) lines.get(lines.size() - 1);
		return selectedLine == last;
	}

	public Command getInsertLineAction() {
		return insertLineAction;
	}

	public TermsField getTerms() {
		return (TermsField) termsHolder.getItems();
	}

	public ItemPicker getTermsHolder() {
		return termsHolder;
	}

	/**
	 * Unmodifiable view; rows are added and removed only through this class's line methods.
	 */
	public List getLinesReadOnly() {
		return Collections.unmodifiableList(lines);
	}

	public TaxSelection getTaxSelection() {
		return taxSelection;
	}

	public boolean isVatEnabled() {
		return vatEnabled;
	}

	public TypeSelector getTypeSelector() {
		return typeSelector;
	}

	/**
	 * '&' marks the mnemonic letter; stripMnemonics removes it for status messages.
	 */
	public String getNumberLabel() {
		switch (getDocumentType()) {
		case QUOTE:
		case PURCHASE_INVOICE:
		case PURCHASE_CREDIT_NOTE:
		case PURCHASE_ORDER:
			return "&ID";
		case SALES_INVOICE:
			return "&Invoice No";
		case SALES_CREDIT_NOTE:
			return "Cred&it No";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	public String getCustomerRefLabel() {
		switch (getDocumentType()) {
		case QUOTE:
			return "Customer Ref";
		case SALES_INVOICE:
		case SALES_CREDIT_NOTE:
			return "Customer PO &No";
		case PURCHASE_INVOICE:
			return "Supplier Inv. &No";
		case PURCHASE_CREDIT_NOTE:
			return "Supplier Credit &No";
		case PURCHASE_ORDER:
			return "Supplier Ref";
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	public String getPartyCaption() {
		return getDocumentType().contactMissing ? "&Supplier" : "&Customer";
	}

	public boolean isSalesInvoice() {
		return getDocumentType() == InvoiceType.SALES_INVOICE;
	}

	public DocumentStyle getDocumentStyle() {
		switch (getDocumentType()) {
		case QUOTE:
			return DocumentStyle.QUOTE;
		case SALES_INVOICE:
			return DocumentStyle.SALES_INVOICE;
		case SALES_CREDIT_NOTE:
		case PURCHASE_CREDIT_NOTE:
			return DocumentStyle.CREDIT_NOTE;
		case PURCHASE_INVOICE:
			return DocumentStyle.PURCHASE_INVOICE;
		case PURCHASE_ORDER:
			return DocumentStyle.PURCHASE_ORDER;
		default:
			throw new RuntimeException("Unexpected type");
		}
	}

	/**
	 * If the party kind from contactMissing stays the same, the description is rebuilt from the
	 * contact text, replacing any typed one. If it changes, contact, description and reference are
	 * cleared and every row's account chooser switches between income and expense, while
	 * non-trailing rows get the default income account, which is empty for supplier types.
	 */
	final void changeType(InvoiceType newType) {
		ContactType value = newType.contactMissing ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		if (getContact().getType() == value) {
			String id = getContact().getText();
			if (!id.equals("")) {
				description = getDescriptionFor(id);
			}
		} else {
			getContact().setType(value);
			getContact().setText("");
			description = "";
			reference = "";

			for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
				LineRow row = (LineRow) iterator.next();
				row.getAccountChooser().setAccountType(getPaymentDirection());
				if (!row.isLastLine()) {
					row.getAccountField().setText(getDefaultIncomeAccount());
				}
			}
		}
	}

	public boolean isPaidToday() {
		return docInfo.isPaidToday();
	}

	/**
	 * Paid-today mode overrides the per-type label.
	 */
	public String getPaidTodayLabel() {
		if (docInfo.isPaidToday()) {
			return "Paid Today";
		}
		switch (getDocumentType()) {
		case PURCHASE_ORDER:
		case QUOTE:
			return "Paid";
		case SALES_INVOICE:
			return "Received";
		case SALES_CREDIT_NOTE:
			return "Paid or Applied";
		case PURCHASE_INVOICE:
			return "Paid";
		case PURCHASE_CREDIT_NOTE:
			return "Paid or Applied";
		}
		throw new RuntimeException("Unexpected type");
	}

	public String getBalanceLabel() {
		switch (getDocumentType()) {
		case PURCHASE_ORDER:
		case QUOTE:
			return "Balance";
		case SALES_INVOICE:
			return "Balance Due";
		case SALES_CREDIT_NOTE:
			return "Balance";
		case PURCHASE_INVOICE:
			return "Balance Due";
		case PURCHASE_CREDIT_NOTE:
			return "Balance";
		}
		throw new RuntimeException("Unexpected type");
	}

	/**
	 * Types with contactMissing set use expense accounts, others income accounts.
	 */
	public AccountType getPaymentDirection() {
		return getDocumentType().contactMissing ? AccountType.EXPENSE
				: AccountType.INCOME;
	}

	public boolean isCustomerSide() {
		return !getDocumentType().isQuote;
	}

	public Subscribable getLineEvents() {
		return lineEventTarget;
	}

	/**
	 * Clears the update collector whenever the setting changes.
	 */
	public void setSuppressUpdates(boolean suppressUpdates) {
		this.fast = suppressUpdates;
		eventCollector.clear();
	}

	public boolean isSuppressUpdates() {
		return fast;
	}

	public boolean hasMultipleTypes() {
		return typeSelector.getTypes().size() > 1;
	}

	public Command getShowPaymentsAction() {
		return showPaymentsAction;
	}

	public boolean isLocked() {
		return docInfo.isLocked();
	}

	public void save() {
		performSave(true);
	}

	/**
	 * Throws IllegalStateException unless the show-payments command is enabled; posts only when
	 * the DocumentKind's save returns true.
	 */
	private void performSave(boolean close) {
		if (!showPaymentsAction.isEnabled()) {
			throw new IllegalStateException();
		}

		if (docInfo.save(context, close)) {
			postDocument(new ChangeListenerSave(this));
		}
	}

	/**
	 * No-op when unchanged; otherwise each row updates its VAT visibility before recalculation.
	 */
	public void setVatPerLine(boolean vatPerLine) {
		if (vatPerLine == this.vatPerLine) {
			return;
		}

		this.vatPerLine = vatPerLine;

		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			LineRow row = (LineRow) iterator.next();
			row.updateVatVisibility();
		}

		recalculate();
	}

	public boolean isVatPerLine() {
		return vatPerLine;
	}

	/**
	 * Only valid with VAT enabled; the user's yes or no becomes the per-line setting.
	 */
	public void askVatPerLine() {
		if (!isVatEnabled()) {
			throw new IllegalStateException();
		}
		boolean vatPerLine2 = context.getContext()
				.confirm(
						"By default, the VAT amount for each line is the rate multiplied "
								+ "by the net amount."
								+ LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE +
								"Would you like to adjust the VAT amount " + "for each invoice line?",
								"VAT Options");
		setVatPerLine(vatPerLine2);
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	/**
	 * With send set, the text is also stored as the company default for the current type.
	 */
	public void setExtraInfo(String extraInfo2, boolean send) {
		extraInfo = extraInfo2;
		if (send) {
			saveExtraInfo(extraInfo2);
		}
	}

	/**
	 * Only quotes and sales invoices have a company default, and other types throw; the change is
	 * posted on a busy network queue.
	 */
	private void saveExtraInfo(String info) {
		CompanyStore source = this.context.data.getCompany();

		CompanyInfo companyInfo = source.getInfo();

		switch (getDocumentType()) {
		case QUOTE:
			companyInfo.setQuoteExtraInfo(info);
			break;
		case SALES_INVOICE:
			companyInfo.setInvoiceExtraInfo(info);
			break;
		default:
			throw new IllegalStateException("Cannot set extra info for "
					+ getDocumentType());
		}
		NetworkQueue network = context.network
				.setBusy(true);
		network.postUpdate(new SaveExtraInfo(this, source,
				companyInfo));
	}

	public boolean isPosting() {
		return !getDocumentType().isQuoteLike;
	}

	public void setPreference(String key, boolean value) {
		context.data.getPreferences().set(key, value);
	}

	public boolean hasPreference(String key) {
		return context.data.getPreferences().get(key);
	}

	/**
	 * Stored in the static PreferenceStore rather than the company preferences used by
	 * setPreference; reads default to true.
	 */
	public void setAutopopulateInvoicePrices(boolean selected) {
		PreferenceStore.set(
				PreferenceKey.AUTOPOPULATE_INVOICE_PRICES, selected);
		eventCollector.clear();
	}

	public boolean isAutopopulateInvoicePrices() {
		return PreferenceStore.get(
				PreferenceKey.AUTOPOPULATE_INVOICE_PRICES, true);
	}

	public Command getAddPaymentAction() {
		return paymentPanel.getShowPicker();
	}

	public Command getInvoiceAction() {
		return invoiceAction;
	}

	private Command createInvoiceAction() {
		return new InvoiceAction(this, DocumentLink.INVOICE);
	}

	/**
	 * True for sales and purchase invoices only.
	 */
	final boolean isInvoice() {
		return getDocumentType() == InvoiceType.SALES_INVOICE
				|| getDocumentType() == InvoiceType.PURCHASE_INVOICE;
	}

	public DialogRegistry getRegistry() {
		return context;
	}

	public boolean isSalesInvoiceDocument() {
		return getDocumentType() == InvoiceType.SALES_INVOICE;
	}

	public static TransactionEditor createInvoiceFrom(DialogRegistry context,
			DocumentBase base) {
		return new TransactionEditor(context, base,
				TransactionMode.CLONE_TO_INVOICE);
	}
}
