/*
 * Builds and drives an editing dialog for a money-in, money-out or allocation transaction held in
 * a TransactionModel. Each constructor except the private one first goes through it, which sets
 * the prompt, registers dialog classes and creates the job selector. Data then comes from a
 * direction default, a credit note, a tax liability line or a totals-table entry, and every one of
 * these paths ends in initialise. That method builds the validators, the contact lookup, an
 * optional account selector, an optional line item table and the allocation table, then registers
 * the conditions. Methods pick lineItemTable or allocationTable by transaction.hasLines(), apply
 * passes the collected values to transaction.saveDocument, and refresh also notifies the payment
 * and VAT actions.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.InvoiceTransaction;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.PaymentSchedule;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.model.TransactionLine;
import com.meltalor.model.TransactionTotalsTable;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.Document;
import com.meltalor.model.document.TransactionRecord;
import com.meltalor.ui.AccountListView;
import com.meltalor.ui.AccountTree;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.DeletionChecks;
import com.meltalor.ui.DialogPanel;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.Form;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.ItemSource;
import com.meltalor.ui.MessageSeverity;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.TextValidator;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.SwtHackUtils;

public class TransactionDialog extends ValidatedDialog {

  /**
   * Supplies the field descriptor, type name, tax setting and save logic; each initialise call
   * replaces it.
   */
  TransactionModel transaction;
  private TextValidator idField;
  /**
   * Created with TextValidator.forDate, and every loader here passes a formatted date into it;
   * apply parses its value as the transaction date.
   */
  TextValidator amountField;
  /**
   * Null when initialise received no account name; hasAccountSelector, getSelectedAccount and
   * isDisabledByDefault test for that.
   */
  private AccountListView accountSelector;
  /**
   * Kept apart from the validators; initialise, loadTransaction and setReference set it.
   */
  String reference;
  /**
   * Loaders pass formatted money into this field, and getTaxRate reads it back as a money value.
   */
  private TextValidator dateField;
  private ContactLookup formPanel;
  /**
   * Built only when the transaction has a line template, so it can stay null.
   */
  LineItemTable lineItemTable;
  AllocationTable allocationTable;
  /**
   * Created once per dialog and fired again on every refresh.
   */
  private BaseAction paymentAction = createPaymentAction();
  private JobSelector taxCodeSelector;
  private BaseAction vatAction = createVatAction();

  TransactionDialog(DialogRegistry context, String formText, String idText,
      String amountText, String dateText, String accountText, String reference,
      TransactionModel transaction, boolean nopr, Map entries,
        boolean isNew, Job job) {
    // A null account text selects the allocation prompt here, and it also makes initialise skip
    // the account selector.
    this(context, accountText == null);
    initialise(formText, idText, amountText, dateText, accountText, reference, transaction,
      nopr, entries, isNew, job);
  }

  public TransactionDialog(DialogRegistry context, MoneyDirection direction) {
    this(context, false);
    loadMoneyDefaults(direction);
  }

  public TransactionDialog(DialogRegistry context, CreditNoteLine creditNote) {
    this(context, true);
    initFromInvoice(creditNote, null, TransactionModel.fromCreditNote(context.document, creditNote));
  }

  public TransactionDialog(DialogRegistry context, TaxLiabilityLine line) {
    this(context, false);
    loadBankTransaction(line);
  }

  void loadBankTransaction(TaxLiabilityLine line) {
    TransactionModel tml = createTransaction(context.document, line);
    // The tax liability account's name becomes the initial account selection, so these lines
    // always get an account selector.
    initFromInvoice(line, DeletionChecks.lookupAccount(line.getTaxLiabilityAccount()).getName(), tml);
  }

  private static TransactionModel createTransaction(Document document, TaxLiabilityLine line) {
    return TransactionModel.fromTaxLine(document, line);
  }

  /**
   * The flag only chooses the prompt text. The job selector must be built here because initialise
   * calls setJobDepartment on it.
   */
  private TransactionDialog(DialogRegistry appContext, boolean perm) {
    super(appContext, perm ? "Edit allocation details below" : "Edit payment details below");
    appContext
        .registerDialogClasses(PaymentEditor.class, AllocationEditor.class, DetailsPanel.class, DialogPanel.class);
    this.taxCodeSelector = new JobSelector(appContext, null, resetChanges, statusChanges);
  }

  /**
   * Applies a contact chosen by name. When transaction.hasLines() is false and the name is
   * non-empty, it preloads the allocation table from that contact's last history entry; the final
   * refresh shows the loaded rows.
   */
  void loadTransaction(Document document, String name) {
    refresh();
    transaction.applyContact(document, name);
    reference = transaction.referenceFor(name);
    if (lineItemTable != null) {
      lineItemTable.contactChanged();
    }
    if (!transaction.hasLines() && !name.equals("")) {
      TransactionTotalsTable lastEntry = document.getTransactionHistory().lastEntryFor(name);
      // A null entry means the contact has no earlier entry, and nothing is loaded.
      if (lastEntry != null) {
        getAllocationTable().loadLines(lastEntry.getLines(), false, lastEntry.getVatTreatment());
        // Pushes the current date text onto the loaded rows when their count matches the rules in
        // syncDateToEntries.
        syncDateToEntries();
      }
    }
    refresh();
  }

  public TransactionDialog(DialogRegistry context, TransactionTotalsTable entry, boolean createdLate) {
    this(context, false);
    // When createdLate is set, a fresh money transaction is built from the entry instead of
    // editing the entry itself.
    if (createdLate) {
      loadEntryWithDefaults(entry);
    } else {
      loadEntry(entry);
    }
  }

  void loadEntry(TransactionTotalsTable creditNote) {
    loadEntryDetails(creditNote, createEntryTransaction(context.document, creditNote),
      creditNote.getDate(), creditNote.getNumber(), creditNote.getVatTreatment());
  }

  private void loadEntryWithDefaults(TransactionTotalsTable creditNote) {
    // An entry with tax becomes money out, otherwise money in; the same test picks the type label
    // that is used as the id text.
    MoneyDirection direction = creditNote.hasTax() ? MoneyDirection.MONEY_OUT : MoneyDirection.MONEY_IN;
    TransactionModel transaction = TransactionModel.createForDirection(context.document, direction);
    transaction.setStage(3);
    String s = context.document.getTypeNames().labelFor(
      creditNote.hasTax() ? TransactionType.MONEY_OUT : TransactionType.MONEY_IN);
    TaxRate standardRate = context.document.getTaxContext().getStandardRate();
    // Derives the VAT treatment from the entry's own treatment and the document's standard rate.
    VatTreatment vatTreatment = creditNote.getVatTreatment().withFlatRate(standardRate);
    // Uses the record's date rather than the entry's own date, unlike loadEntry.
    loadEntryDetails(creditNote, transaction, context.document.getRecord().getDate(), s,
      vatTreatment);
  }

  private static TransactionModel createEntryTransaction(Document document,
      TransactionTotalsTable e) {
    // The same string serves as both the title and the type name.
    String transactionName = e.hasTax() ? "Money Paid Out" : "Money Received";
    FieldDescriptor descriptor =
      e.hasTax() ? TransactionModel.fieldFor(MoneyDirection.MONEY_OUT, false, null) :
        moneyInField();
    return new EntryTransactionModel(transactionName, transactionName, descriptor, document, e);
  }

  private static FieldDescriptor moneyInField() {
    return TransactionModel.fieldFor(MoneyDirection.MONEY_IN, false, null);
  }

  private void loadEntryDetails(TransactionTotalsTable tx, TransactionModel transaction,
      a.a.a.b creditNoteDate, String pendingPaymentsText, VatTreatment vatTreatment) {
    // Passed to initialise as the alloc flag, which AllocationTable receives.
    boolean newBatch = hasNonDefaultAllocation(tx);
    // Arguments follow initialise's order, so the formatted date goes to amountStr and the
    // formatted total to dateStr. The contact's phone becomes the contact lookup text, and the
    // last line's account becomes the selected account.
    initialise(tx.getContact().getPhone(), pendingPaymentsText,
        MoneyDateFormats.formatDate(creditNoteDate), MoneyDateFormats.formatMoney(
        tx.getTotal(), tx.getTotal().isNegative()), tx.getLastLineAccount()
          .getName(),
        tx.getReference(), transaction, false, new HashMap(), newBatch, tx.getJob());
    // Attachment and lines can only be set after initialise has built the allocation table.
    getAllocationTable().setAttachment(
      tx.getAttachment());
    getAllocationTable().setLines(
        tx.getLines(), vatTreatment);
  }

  /**
   * Returns true as soon as the VAT treatment differs from VatTreatment.empty() or any line has a
   * non-empty amount. An empty treatment with no lines gives false.
   */
  private static boolean hasNonDefaultAllocation(TransactionTotalsTable creditNote) {
    if (!creditNote.getVatTreatment().equals(VatTreatment.empty())) return true;
    Iterator iTransactionLine =
      creditNote.getLines().iterator();
    while (iTransactionLine.hasNext()) {
      TransactionLine tl = (TransactionLine) iTransactionLine.next();
      if (!tl.getAmount().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each allocation is formatted by key with the field's negated flag, while the total uses the
   * opposite flag; the map becomes the line item table's initial values.
   */
  private void initFromInvoice(InvoiceTransaction e, String formText, TransactionModel transaction) {
    Map entries = new HashMap();
    Iterator iItemAmount = e.allocationList().iterator();
    while (iItemAmount.hasNext()) {
      ItemAmount la = (ItemAmount) iItemAmount.next();
      entries.put(la.key, MoneyDateFormats.formatMoney(la.amount,
          transaction.getField().negated));
    }
    String amount = MoneyDateFormats.formatMoney(e.getAmount(),
        !transaction.getField().negated);
    initialise(e.getContact().getPhone(), e.getNumber(),
      MoneyDateFormats.formatDate(e.getDate()), amount, formText, e.getReference(),
      transaction, false, entries, false, e.getJob());
  }

  /**
   * Starts a blank entry for the direction, with empty contact text, amount and reference, the
   * type label as id and the record's date. The account is the role's default: the paid-into
   * account for money in, the paid-from account for money out. Passes fresh = true to setActive,
   * where the other loaders here pass false.
   */
  void loadMoneyDefaults(MoneyDirection direction) {
    boolean paidIn = direction == MoneyDirection.MONEY_IN;
    TransactionType transactionType =
      paidIn ? TransactionType.MONEY_IN : TransactionType.MONEY_OUT;
    String transactionName = context.document.getTypeNames().labelFor(
        transactionType);
    AccountRole accountRole =
      paidIn ? AccountRole.DEFAULT_PAID_INTO_ACCOUNT : AccountRole.DEFAULT_PAID_FROM_ACCOUNT;
    Account2 defaultAccount = (Account2)
        context.document.getAccountSet().getAccounts().get(accountRole);
    TransactionModel transaction = TransactionModel.createForDirection(context.document, direction);
    transaction.setStage(3);
    TransactionRecord record = context.document.getRecord();
    Job assignedJob = record.getJob();
    initialise("",
        transactionName, MoneyDateFormats.formatDate(record.getDate()),
        "", defaultAccount.getName(), "", transaction, true, new HashMap(), false, assignedJob);
  }

  /**
   * Steps run in this order: the transaction and job are stored first because the sources and
   * tables read them, and the descriptor and any line template are reset before the tables are
   * built. addComponents needs every field and table to exist, and the final refresh updates the
   * state and the actions.
   */
  private void initialise(String formName, String id, String amountStr,
      String dateStr, String accountName, String reference,
      TransactionModel transaction, boolean fresh, Map initialValue, boolean alloc, Job job) {
    super.setActive(fresh);
    this.reference = reference;
    this.transaction = transaction;
    this.taxCodeSelector.setJobDepartment(job);
    idField = new TextValidator("ID", id);
    amountField = TextValidator.forDate(amountStr);
    dateField = TextValidator.forText(getPlainLabel(),
            dateStr, true);
    if (accountName != null) {
      this.accountSelector =
        new AccountListView(
          new AccountSource(this, context.document, accountName, false),
          AccountType.ASSET, getResetChanges(), context);
    }
    ContactSource provider =
      new ContactSource(this, context.document, formName, transaction.getField()
        .defaultValue);
    this.formPanel = new ContactLookup(provider, getResetChanges(), context);
    RecalcListener rl = new RecalcListener(this);
    transaction.getField().reset();
    if (transaction.getLineTemplate() != null) {
      transaction.getLineTemplate().reset();
      lineItemTable =
        new LineItemTable(initialValue, provider, dateField, transaction,
          context.document, rl);
    }
    allocationTable = new AllocationTable(dateField, transaction, context, rl
      , getResetChanges(), alloc);
    addComponents();
    refresh();
  }

  private BaseAction createVatAction() {
    return new VatAction(this, "VAT for Advance Payment...");
  }

  /**
   * A tax override from the line item table wins over the transaction's own setting;
   * getAdvanceAccount calls this only for advance payments.
   */
  final TaxSetting resolveAccount() {
    TaxSetting overridden = lineItemTable.getTaxOverride();
    return overridden == null ? transaction.getTaxSetting() : overridden;
  }

  public ContactLookup getFormPanel() {
    return formPanel;
  }

  /**
   * Registers conditions in a fixed order. Line item sources are added only when lineItemTable
   * exists, and the account check only when a selector exists. The optional-action flag is false
   * for the item and summary sources and true for the header, footer, action sources and
   * FooterSource.
   */
  private void addComponents() {
    addCondition(new DateSource(this));
    if (lineItemTable != null) {
      addOptionalAction(lineItemTable.getItemSource(),
          false);
      addOptionalAction(lineItemTable.getSummarySource(),
          false);
    }
    addCondition(new NumberSource(this));
    addCondition(new ReferenceSource(this));
    addCondition(amountField);
    addCondition(dateField);
    if (hasAccountSelector()) {
      addCondition(DeletionChecks.checkAccount(this.getAccountField(), "Account"));
    }
    addCondition(idField);
    addCondition(new AmountSource(this));
    if (lineItemTable != null) {
      addOptionalAction(lineItemTable.getHeaderSource(),
          true);
      addOptionalAction(lineItemTable.getFooterSource(),
          true);
    }
    addExtraAction(allocationTable.getItemSource());
    addCondition(new VatSource(this));
    addCondition(new TotalSource(this));
    addExtraAction(new LineSource(this));
    addCondition(new StatusSource(this));
    if (lineItemTable != null) {
      addOptionalAction(lineItemTable.getActionSource(), true);
      addOptionalAction(new FooterSource(this), true);
    }
  }

  /**
   * Blank contact text yields no message here, since validateRequired reports it. When the
   * descriptor names a contact type, an unresolved contact gives an Unknown error quoting the
   * typed text, and a contact of another type gives an error naming the required type. '&' markers
   * are stripped from the label, so '&Name' reads 'Name'.
   */
  final StatusMessage validateAccountField() {
    if (isBlankReference()) {
      return null;
    }
    Contact2 contact = getForm().getContact();
    FieldDescriptor d = transaction.getField();
    ContactType contactType = d.contactType;
    if (contactType != null) {
      if (contact == null) {
        return new StatusMessage("Unknown " + d.displayName + ": '"
            + getForm().getText() + "'", MessageSeverity.ERROR);
      } else if (contact.getContactType() != contactType) {
        return new StatusMessage("The " + d.label.replaceAll("&", "")
            + " field must be a "
            + contactType.label.toLowerCase() + " when the type is '"
            + d.transactionType.label + "'.", MessageSeverity.ERROR);
      }
    }
    return null;
  }

  private void addExtraAction(
      ItemSource addExtra) {
    addCondition(new AddExtraAction(this, addExtra));
  }

  private void addOptionalAction(
      ItemSource optAction, boolean line) {
    addCondition(new AddOptionalAction(this, line, optAction
    ));
  }

  /**
   * Uses the same hasLines test as isLinesComplete and apply to choose which table holds the
   * lines.
   */
  final Money getTotalAmount() {
    return transaction.hasLines() ? lineItemTable.getTotal() :
        allocationTable.getTotal();
  }

  public String getFormattedTotal() {
    return MoneyDateFormats.formatMoney(getTotalAmount(),
        transaction.getField().negated);
  }

  /**
   * Without an account selector the result is simply whether the lines are incomplete. With one,
   * it is true only when the contact text and the date text are both non-empty and the payment is
   * an advance payment or the lines are incomplete. For example, a filled contact and date with
   * complete lines on a non-advance payment gives false.
   */
  @Override
  protected boolean isDisabledByDefault() {
    if (accountSelector == null) return !isLinesComplete();
    return !isBlankReference() && !getDateText().equals("") &&
        (isAdvancePayment() || !isLinesComplete());
  }

  /**
   * Builds a new ValidationStateImpl on each call.
   */
  final boolean isAdvancePayment() {
    return createValidationState().getPaymentType() ==
      PaymentType.ADVANCE_PAYMENT;
  }

  final boolean isLinesComplete() {
    return transaction.hasLines() ? lineItemTable.isValid() :
        allocationTable.isValid();
  }

  /**
   * Appends the selected job in brackets, so a base of 'Money Received' with job 'North' gives
   * 'Money Received (North)'.
   */
  public String getTitle() {
    String base = transaction.getBaseTitle();
    Job cj = taxCodeSelector.getJobDepartment();
    if (cj != null) base += " ("+ cj.getName()+ ")";
    return base;
  }

  public String getLabel() {
    return transaction.getField().label;
  }

  public String getTransactionName() {
    return transaction.getTypeName();
  }

  public String getIdText() {
    return idField.getValue();
  }

  public String getAmountText() {
    return amountField.getValue();
  }

  public String getReference() {
    return reference;
  }

  public String getDateText() {
    return dateField.getValue();
  }

  /**
   * Stores the money-normalised text in dateField, copies it onto single rows through
   * syncDateToEntries, and only then refreshes.
   */
  public void setDate(String dateText) {
    dateField.setValue(MoneyDateFormats.normalizeMoneyString(dateText));
    syncDateToEntries();
    refresh();
  }

  /**
   * Does nothing unless the dateField text parses with parseMoneyValue. It then copies that text
   * into the first allocation row only when the allocation table has exactly two rows, and into
   * the only line item row when that table has exactly one; three allocation rows, for instance,
   * are left unchanged.
   */
  private void syncDateToEntries() {
    try {
      MoneyDateFormats.parseMoneyValue(dateField.getValue(), true);
    } catch (ParseException e) {
      return;
    }
    List rl;
    rl = allocationTable.getRows();
    if (rl.size() == 2) {
      ((AllocationRow) rl.get(0)).setDate(dateField.getValue());
    }
    if (lineItemTable != null) {
      rl = lineItemTable.getRowList();
      if (rl.size() == 1) {
        ((LineItemRow) rl.get(0)).setDate(dateField.getValue());
      }
    }
  }

  public void setAmount(String amountText) {
    amountField.setValue(MoneyDateFormats.normalizeDateString(amountText));
    refresh();
  }

  /**
   * Refuses to run when the dialog is not available, and reports the status text. The amountField
   * text is parsed as the date. In line mode only the lines are passed; in allocation mode the
   * totals, VAT treatment and attachment are passed and the lines are null. A ParseException is
   * rethrown unchecked.
   */
  @Override
  protected void apply(ClientNetworkQueue worker) {
    if (!isAvailable()) {
      throw new IllegalStateException(getStatusText());
    }
    Contact2 formData = getForm().getContact();
    try {
      a.a.a.b date =
        MoneyDateFormats.parseDate(amountField.getValue());
      List lines = transaction.hasLines() ? lineItemTable
        .getLineList() : null;
      List totals =
        transaction.hasLines() ? null : allocationTable
          .getLineItems();
      VatTreatment treatment =
        transaction.hasLines() ? null : allocationTable
          .getVatSelection().getVatTreatment();
      String text = getForm().getText();
      PaymentSchedule schedule = transaction.hasLines() ? null : allocationTable.getAttachment();
      Account2 account = getSelectedAccount();
      transaction.saveDocument(worker, text, formData,
        date, account, lines, totals, getIdText(),
        getReference(), treatment, schedule, taxCodeSelector.getJobDepartment(), createTaxContext());
    } catch (ParseException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Null unless the payment is an advance payment. Otherwise it combines the resolved setting's
   * rate and inclusive flag with the money that getTaxRate parses from dateField.
   */
  private TaxCalculation createTaxContext() {
    TaxSetting s = getAdvanceAccount();
    return s == null ? null :
        new TaxCalculation(s.rate, getTaxRate(), s.inclusive);
  }

  TaxSetting getAdvanceAccount() {
    return isAdvancePayment() ? resolveAccount() : null;
  }

  private Account2 getSelectedAccount() {
    return accountSelector == null ? null :
        getAccountField().getSelected();
  }

  public void setReference(String reference) {
    this.reference = reference;
    refresh();
  }

  public void setId(String id) {
    idField.setValue(id);
    refresh();
  }

  /**
   * Parses dateField with the opposite of the descriptor's negated flag.
   */
  final Money getTaxRate() {
    return MoneyDateFormats.tryParseMoneyValue(
        dateField.getValue(),
        !transaction.getField().negated);
  }

  public boolean hasAccountSelector() {
    return accountSelector != null;
  }

  /**
   * Gives the same result as hasAccountSelector.
   */
  public boolean isAccountSelectable() {
    return accountSelector != null;
  }

  public Form getForm() {
    return (Form) formPanel.getValue();
  }

  public AccountListView getAccountSelector() {
    return accountSelector;
  }

  public AccountTree getAccountField() {
    return accountSelector.getAccountTree();
  }

  public String getPlainLabel() {
    return transaction.getField().plainLabel;
  }

  public String getLabelNoMnemonic() {
    return getPlainLabel().replaceAll("&", "");
  }

  public IconKey getFieldType() {
    return transaction.getField().icon;
  }

  public boolean isRequired() {
    return transaction.getField().required;
  }

  public String getHint() {
    return transaction.getField().hint;
  }

  public String getTooltip() {
    return transaction.getField().tooltip;
  }

  public String getErrorText() {
    return transaction.getField().errorText;
  }

  public LineItemTable getLineItemTable() {
    return lineItemTable;
  }

  public AllocationTable getAllocationTable() {
    return allocationTable;
  }

  /**
   * Returns transaction.hasLines(), the test that elsewhere selects lineItemTable over
   * allocationTable.
   */
  public boolean isAllocationMode() {
    return transaction.hasLines();
  }

  final StatusMessage validateRequired() {
    return isBlankReference() ? new StatusMessage(transaction.getField().displayName + " must be entered",
        MessageSeverity.ERROR) : null;
  }

  /**
   * Checks the contact lookup's text, not the reference field.
   */
  private boolean isBlankReference() {
    return getForm().getText().equals("");
  }

  public ValidationState createValidationState() {
    return new ValidationStateImpl(this);
  }

  public BaseAction getPaymentAction() {
    return paymentAction;
  }

  private BaseAction createPaymentAction() {
    return new PaymentAction(this, TransactionKind.PAYMENT);
  }

  /**
   * The parent refresh runs first; both actions are then notified so their state follows the
   * updated dialog.
   */
  @Override
  protected void refresh() {
    super.refresh();
    this.paymentAction.fireChanged();
    this.vatAction.fireChanged();
  }

  public BaseAction createKeepOpenAction() {
    return new KeepOpenAction(this, "Keep Window Open After Saving", true);
  }

  public BaseAction getVatAction() {
    return vatAction;
  }

  public BaseAction getTaxCodeAction() {
    return taxCodeSelector.createLabel();
  }

  /**
   * True whenever the document's tax context has a standard rate.
   */
  final boolean hasLinkedRecord() {
    return context.document.getTaxContext().getStandardRate() != null;
  }

  public BaseAction createPrintAction() {
    return createAction("Print", PrintOption.PRINT);
  }

  public BaseAction createPrintPreviewAction() {
    return createAction("Print Preview...", PrintOption.PRINT_PREVIEW);
  }

  public BaseAction createEmailAction() {
    return createAction("Email...", PrintOption.EMAIL);
  }

  public BaseAction createExportPdfAction() {
    return createAction("Export to PDF...", PrintOption.EXPORT_TO_PDF);
  }

  private BaseAction createAction(String name,
      PrintOption action) {
    return new PrintAction(this, name, action);
  }

  /**
   * With saveOnly set, it submits through SubmitAction for the descriptor's direction instead of
   * the default ok handling.
   */
  @Override
  public void ok() {
    if (saveOnly) {
      MoneyDirection direction =
          transaction.getField().direction;
      submit(false, new SubmitAction(this, direction));
    } else {
      super.ok();
    }
  }

  public String getSaveLabel() {
    // On Mac the label is always Save, whatever saveOnly holds.
    if (SwtHackUtils.isMac) return "Save";
    return saveOnly ? "Save" : "OK";
  }

  /**
   * Defaults to false; nothing in this class sets it.
   */
  boolean saveOnly = false;

  public boolean isReadOnly() {
    return transaction.getField().readOnly;
  }
}
