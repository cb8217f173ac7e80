/*
 * Validated entry form for a payment or allocation, driven by an AllocationType that supplies the
 * labels, headings, tax setting and the final record. The constructor builds the ID, date and
 * amount validators, an optional bank account selector and a party lookup. It then builds an
 * allocations FormModel, only when the type has messages, and a VatTreatmentModel of line items,
 * before registering the checks and refreshing. Settlement types take totals and balances from the
 * allocations; other types take lines, VAT treatment and schedule from the line items. Each setter
 * changes its field and then refreshes so the checks run again.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.AbstractPartyList;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.FieldValidator;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.ValueField;
import com.meltalor.actions.Action2;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.invoicing.Bill;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * Editor for a payment or an allocation. A null accountName means there is no account selector,
 * and every account accessor depends on that choice.
 */
public class PaymentEditor extends ValidatedEntry
{
    PaymentEditor(final ServiceBinder context, final String partyName, final String idText,
            final String dateText, final String amountText, final String accountName,
            final String description, final AllocationType recordDefinition, final boolean isNew,
            final Map allocationAmounts, final boolean vatHidden, final Job defaultJob)
    {
        // The hint text follows whether an account selector will be shown.
        super(accountName != null ? "Edit payment details below" : "Edit allocation details below",
                isNew);
        // Registers the editor types whose handlers are fetched later through
        // context.binder.getHandler; the AccountEditModel and ContactEditor handlers are looked up
        // further down this constructor.
        context.registerTypes(ContactEditor.class,
                AccountEditModel.class,
                JobModel.class,
                JobEdit.class);
        this.description = description;
        this.recordDefinition = recordDefinition;
        this.context = context;
        this.jobSelector = new DialogBinder(
                context,
                defaultJob,
                this.completionListeners,
                this.updateListeners);
        this.idInput = new FieldValidator("ID", idText);
        this.dateInput = FieldValidator.createDateValidator(dateText);
        // getLabel reads recordDefinition, so this line must come after recordDefinition is
        // assigned.
        this.amountInput = FieldValidator.createValidator(getLabel(), amountText, true);

        // Without an account name, accountSelector stays null. getBankAccount, hasAccount and
        // buildLayout test for this. getAccountOptions does not, so it may only be called when a
        // selector exists.
        if (accountName != null)
        {
            final RefreshingEntry refreshingEntry = new RefreshingEntry(this, context.session, accountName,
                    false);
            this.accountSelector = new AccountSelectionPanel(refreshingEntry,
                    Classification.ASSET,
                    getCompletionListeners(),
                    context.settings,
                    context.binder.getHandler(AccountEditModel.class));
        }

        final FieldChangeHandler changeHandler = new FieldChangeHandler(this, context.session, partyName,
                this.recordDefinition.getSettings().allowsNewParty, context);
        this.itemSelector = new CustomerSupplierLookup(changeHandler,
                getCompletionListeners(), context.settings, context.binder.getHandler(ContactEditor.class));
        final RefreshTask refreshTask = new RefreshTask(this);
        // The settings are validated before any model is built from them.
        this.recordDefinition.getSettings().validate();

        // The allocations model exists only when the type has messages, and otherwise stays null.
        // buildLayout, updateLinkedFields and setAccount check for null. getSelectedValue, isUnset
        // and getResult use it without a check whenever the type is a settlement.
        if (this.recordDefinition.getMessages() != null)
        {
            this.recordDefinition.getMessages().validate();
            this.allocations = new FormModel(allocationAmounts,
                    changeHandler,
                    this.amountInput,
                    this.recordDefinition,
                    context.session,
                    refreshTask);
        }

        this.lineItems = new VatTreatmentModel(this.amountInput,
                this.recordDefinition,
                context,
                refreshTask,
                getCompletionListeners(),
                vatHidden);
        // The layout and the first refresh run last, once every model that the checks read has
        // been built.
        this.scheduleAction = createScheduleAction(context);
        buildLayout();
        refresh();
    }

    AllocationType recordDefinition;

    private FieldValidator idInput;

    FieldValidator dateInput;

    private AccountSelectionPanel accountSelector;

    String description;

    private FieldValidator amountInput;

    private CustomerSupplierLookup itemSelector;

    private FormModel allocations;

    VatTreatmentModel lineItems;

    Action2 scheduleAction;

    final ServiceBinder context;

    private DialogBinder jobSelector;

    /**
     * The advance payment's VAT as chosen through the VAT action; null keeps the type's own.
     */
    TaxSetting taxOverride;

    private final Action2 vatAction = new VatAction(this, "VAT for Advance Payment...");

    /**
     * Despite its name, this returns the party lookup itself.
     */
    public CustomerSupplierLookup computeStatus()
    {
        return this.itemSelector;
    }

    /**
     * Summary checks are wrapped in NotReconciledCheck and field checks in ReconciledCheck. The
     * allocation checks are added only when the allocations model exists, and the account check
     * only when there is an account selector.
     */
    private void buildLayout()
    {
        addCheck(new BoundAccountProvider(this));

        if (this.allocations != null)
        {
            addFieldCheck(this.allocations.createTaxValidator());
            addFieldCheck(this.allocations.createBalanceValidator());
        }

        addCheck(new MoneyInfoProvider(this));
        addCheck(new PaymentValidator(this));
        addCheck(this.dateInput);
        addCheck(this.amountInput);

        if (this.accountSelector != null)
            addCheck(DeleteActions.providerFor(getAccountOptions(), "Account"));

        addCheck(this.idInput);
        addCheck(new TransactionErrorCheck(this));

        if (this.allocations != null)
        {
            addFieldCheck(this.allocations.createAmountValidator());
            addFieldCheck(this.allocations.createDateValidator());
        }

        addSummaryCheck(this.lineItems.createRowSource());
        addCheck(new AmountValidator(this));
        addCheck(new PaymentErrorSource(this));
        addSummaryCheck(new VatChargeValidator(this));
        addCheck(new UnknownPartyValidator(this));

        if (this.allocations != null)
            addFieldCheck(this.allocations.createSummaryValidator());
    }

    /**
     * Returns null for an empty party name and leaves that case to validateRequired. When the
     * settings name a party type, an unmatched name gives an "Unknown" error and a contact of
     * another type gives a type error. For example, a party type labelled Customer yields "must be
     * a customer"; "&" markers are stripped from the title.
     */
    final com.meltalor.ui.StatusMessage validateAccountField()
    {
        if (isEmpty())
            return null;

        final Contact2 credit = getSelectedItem().getSelected();
        final AllocationSettings settings = this.recordDefinition.getSettings();
        final com.meltalor.ledger2.ContactType partyType = settings.partyType;

        if (partyType != null)
        {
            if (credit == null)
                return new StatusMessage("Unknown "
                        + settings.partyLabel
                        + ": '"
                        + getSelectedItem().getName()
                        + "'", Severity.ERROR);

            if (credit.getContactType() != partyType)
                return new StatusMessage("The "
                        + settings.title.replaceAll("&", "")
                        + " field must be a "
                        + partyType.label.toLowerCase()
                        + " when the type is '"
                        + settings.dialogTitle
                        + "'.", Severity.ERROR);
        }

        return null;
    }

    private void addSummaryCheck(
        final Provider valueSource)
    {
        addCheck(new NotReconciledCheck(this, valueSource));
    }

    private void addFieldCheck(
        final Provider valueSource)
    {
        addCheck(new ReconciledCheck(this, valueSource));
    }

    /**
     * Settlements total the allocations; every other type totals the line items.
     */
    final Amount getSelectedValue()
    {
        return this.recordDefinition.isSettlement() ? this.allocations.computeTotal() : this.lineItems
            .totalAmount();
    }

    public String getFormattedValue()
    {
        return Formats.formatMoney(getSelectedValue(), this.recordDefinition.getSettings().isCustomer);
    }

    /**
     * Without an account selector, there is content whenever isUnset is false. With a selector,
     * both a party name and amount text are required, and an advance payment may be saved even
     * while isUnset is true.
     */
    @Override
    protected boolean hasContentToSave()
    {
        if (this.accountSelector == null)
        {
            return !isUnset();
        }
        else
        {
            return !isEmpty() && !getAmountText().equals("") && (isAdvancePayment() || !isUnset());
        }
    }

    final boolean isUnset()
    {
        // For settlements this is the allocations' all-blank test; for other types it is the
        // result of the line items' isComplete.
        return this.recordDefinition.isSettlement() ? this.allocations.isAllBlank() : this.lineItems.isComplete();
    }

    public String getHeading()
    {
        String heading = this.recordDefinition.getHeading();
        final Job job = this.jobSelector.getSelected();

        // Example: a heading of "Payment" with a job named "Fit-out" selected gives "Payment
        // (Fit-out)"; with no job the heading is unchanged.
        if (job != null)
            heading += " (" + job.getName() + ")";

        return heading;
    }

    public String getRecordName()
    {
        return this.recordDefinition.getSettings().title;
    }

    public String getWindowTitle()
    {
        return this.recordDefinition.getWindowTitle();
    }

    public String getIdText()
    {
        return this.idInput.getValue();
    }

    public String getDateText()
    {
        return this.dateInput.getValue();
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getAmountText()
    {
        return this.amountInput.getValue();
    }

    public void setAmountText(
        final String value)
    {
        // The text is normalised first. The amount is then copied to a lone line item or a lone
        // allocation, and the checks run again.
        this.amountInput.setValue(Formats.normalizeMoneyString(value));
        updateLinkedFields();
        refresh();
    }

    private void updateLinkedFields()
    {
        // Does nothing while the amount fails strict parsing, so partly typed text is never copied
        // into the lines or allocations.
        try
        {
            Formats.parseMoneyStrict(this.amountInput.getValue(), true);
        }
        catch (final ParseException anyError)
        {
            return;
        }

        final List items = getLineItems().getEntries();
        // The first entry takes the amount only when there are exactly two line entries, and a
        // selected allocation takes it only when it is the only one selected.
        if (items.size() == 2)
            ((LineItemEditor)items.get(0)).setAmountText(this.amountInput.getValue());

        if (this.allocations != null)
        {
            final List locations = getAllocations().getSelectedItems();
            if (locations.size() == 1)
                ((ColumnValue)locations.get(0)).setValue(this.amountInput.getValue());
        }
    }

    public void setDateText(
        final String value)
    {
        this.dateInput.setValue(Formats.formatDateText(value));
        refresh();
    }

    @Override
    protected Object getResult()
    {
        // Only valid once every check passes; otherwise an IllegalStateException carries the
        // current status message.
        if (!isValid())
            throw new IllegalStateException(getStatusMessage());

        final Contact2 contact = getSelectedItem().getSelected();

        try
        {
            final CalendarDate transactionDate = Formats.parseDateStrict(this.dateInput.getValue());
            // Settlements supply balances and null lines, VAT treatment and schedule; other records
            // supply the reverse.
            final List balances = this.recordDefinition.isSettlement() ? this.allocations.buildBalances() : null;
            final List lines = this.recordDefinition.isSettlement() ? null : this.lineItems.buildLines();
            final VatTreatment vatTreatment = this.recordDefinition.isSettlement() ? null : this.lineItems
                .getTreatmentSource().buildState();
            final String partyName = getSelectedItem().getName();
            final Schedule schedule = this.recordDefinition.isSettlement() ? null : this.lineItems.getSchedule();
            return this.recordDefinition.createAllocation(partyName,
                    contact,
                    transactionDate,
                    getBankAccount(),
                    balances,
                    lines,
                    getIdText(),
                    getDescription(),
                    vatTreatment,
                    schedule,
                    this.jobSelector.getSelected(),
                    createTaxContext());
        }
        catch (final ParseException e)
        {
            // A date that fails strict parsing reaches the caller as an unchecked exception
            // wrapping the ParseException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Null unless this is an advance payment, so ordinary saves carry no tax code. The amount is
     * held on the side opposite the allocations, as Bill.getTotal is.
     */
    private TaxCalculation createTaxContext()
    {
        final TaxSetting s = getAdvanceAccount();
        // Example: an amount parsing to 100 gives a calculation on -100, using the setting's rate
        // and inclusive flag.
        return s == null ? null : new TaxCalculation(s.rate, parseAmount().negate(), s.inclusive);
    }

    /**
     * The VAT of an advance payment, or null for other types.
     */
    TaxSetting getAdvanceAccount()
    {
        return isAdvancePayment() ? resolveAccount() : null;
    }

    final TaxSetting resolveAccount()
    {
        return this.taxOverride == null ? this.recordDefinition.getTaxSetting() : this.taxOverride;
    }

    final boolean isAdvancePayment()
    {
        // Advance payment is decided only by the type's own tax setting; taxOverride plays no part
        // in it.
        return this.recordDefinition.getTaxSetting() != null;
    }

    /**
     * "VAT for Advance Payment...": available while the type is an advance payment and the company
     * is registered for VAT.
     */
    public Action2 getVatAction()
    {
        return this.vatAction;
    }

    /**
     * The VAT action is told after each refresh, so it follows the type.
     */
    @Override
    protected void refresh()
    {
        super.refresh();
        this.vatAction.notifyListeners();
    }

    private MoneyAccount getBankAccount()
    {
        return this.accountSelector == null ? null : getAccountOptions().getRecord();
    }

    public void setDescription(
        final String value)
    {
        this.description = value;
        refresh();
    }

    public void setIdText(
        final String value)
    {
        this.idInput.setValue(value);
        refresh();
    }

    final Amount parseAmount()
    {
        // Uses the tolerant parser rather than the strict one, with the type's customer flag
        // passed as the sign rule.
        return Formats.tryParseMoney(this.amountInput.getValue(),
                this.recordDefinition.getSettings().isCustomer);
    }

    public boolean hasAccount()
    {
        return this.accountSelector != null;
    }

    public boolean hasAccountField()
    {
        return this.accountSelector != null;
    }

    public AbstractPartyList getSelectedItem()
    {
        // The lookup's owner is cast to AbstractPartyList. Its getName is the typed text, and its
        // getSelected is the matched contact, or null when nothing matches.
        return (AbstractPartyList)this.itemSelector.getOwner();
    }

    public AccountSelectionPanel getAccountInput()
    {
        return this.accountSelector;
    }

    public ValueField getAccountOptions()
    {
        // Requires an account selector; accountSelector is null otherwise.
        return this.accountSelector.getOwner();
    }

    public String getLabel()
    {
        return this.recordDefinition.getSettings().allocateLabel;
    }

    public String getPlainLabel()
    {
        // Example: "&Amount" becomes "Amount".
        return getLabel().replaceAll("&", "");
    }

    public ImageResource getTitleImage()
    {
        return this.recordDefinition.getSettings().accountSection;
    }

    public boolean allowsOverpay()
    {
        return this.recordDefinition.getSettings().allowsOverpay;
    }

    public String getApplyLabel()
    {
        return this.recordDefinition.getSettings().applyLabel;
    }

    public String getTotalLabel()
    {
        return this.recordDefinition.getSettings().totalLabel;
    }

    public String getAccountLabel()
    {
        return this.recordDefinition.getSettings().accountLabel;
    }

    public FormModel getAllocations()
    {
        return this.allocations;
    }

    public VatTreatmentModel getLineItems()
    {
        return this.lineItems;
    }

    /**
     * True while the type has a note to show.
     */
    final boolean hasInfo()
    {
        return this.recordDefinition.getInfo() != null;
    }

    public boolean isPayment()
    {
        return this.recordDefinition.isSettlement();
    }

    /**
     * The saved payment the window edits, or null for a new entry; only a saved one is printed.
     */
    public Bill getSavedPayment()
    {
        return this.recordDefinition instanceof PaymentEditor2 ? ((PaymentEditor2) this.recordDefinition).payment : null;
    }

    public Action2 createPrintAction(String name, PrintExportOption option)
    {
        return new PrintAction(this, name, option);
    }

    /**
     * The entry a window kept open after saving goes on with: a new one of the same direction and
     * type, found by the type's name (an edited payment's list holds its own type alone).
     */
    public PaymentEditor createNext()
    {
        PaymentEditor next = MoneyEntryFactory.createMoneyEntry(this.context,
                this.recordDefinition.getSettings().moneyOut ? MoneyDirection.MONEY_OUT : MoneyDirection.MONEY_IN);
        SelectableList types = next.createSearchModel();
        types.setIndex(types.getItems().indexOf(this.recordDefinition.getSettings().dialogTitle));
        return next;
    }

    /**
     * Example: with a partyLabel of "Supplier" and no name typed, the error reads "Supplier must
     * be entered".
     */
    final com.meltalor.ui.StatusMessage validateRequired()
    {
        if (isEmpty())
            return new StatusMessage(this.recordDefinition.getSettings().partyLabel + " must be entered",
                    Severity.ERROR);

        return null;
    }

    private boolean isEmpty()
    {
        // Only the exact empty string counts as empty, so a name of spaces counts as entered.
        return getSelectedItem().getName().equals("");
    }

    public SelectableList createSearchModel()
    {
        return new TransactionListModel(this);
    }

    /**
     * Refreshes before and after. In between, the type selects by the new name, the description
     * becomes the type's formatted title and the allocation items reload. For non-settlement
     * types, a matching ledger entry's line items and VAT treatment are also copied in.
     */
    final void setAccount(
        final DocumentSession session,
        final String newValue)
    {
        refresh();
        this.recordDefinition.selectByName(session, newValue);
        this.description = this.recordDefinition.formatTitle(newValue);

        if (this.allocations != null)
            this.allocations.refreshItems();

        // An empty name skips the ledger lookup.
        if (!this.recordDefinition.isSettlement() && !newValue.equals(""))
        {
            final InvoiceTransaction2 inv = session.getLedger().findAccount(newValue);

            if (inv != null)
            {
                getLineItems().updateEntries(inv.getLineItems(), false, inv.getVatTreatment());
                // Runs after the lines are replaced, so a valid amount already typed is copied
                // into the new first line.
                updateLinkedFields();
            }
        }

        refresh();
    }

    public boolean canAllocate()
    {
        // The null test guards the call on lineItems; settlement types never allocate.
        return this.lineItems != null && !isPayment() && this.lineItems.isVatEnabled();
    }

    public Action2 getScheduleAction()
    {
        return this.scheduleAction;
    }

    private Action2 createScheduleAction(
        final ServiceBinder context)
    {
        return new RepeatScheduleAction(this, "Set a Repeating Schedule...", context);
    }

    public void chooseJob()
    {
        // Opens the job picker; it does not re-validate.
        this.jobSelector.open();
    }
}
