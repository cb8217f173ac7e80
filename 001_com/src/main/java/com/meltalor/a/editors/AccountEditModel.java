package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerStore;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.swt.TextFactory;
import com.meltalor.ui.Formats;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

/**
 * Edit model of the account dialog: a new account (its type chosen here) or account group, or an
 * existing account or account group. Its FieldStrategy names the dialog, checks the name and saves:
 * the change is recorded through the ledger store and the saved account is reported to the
 * listeners of get(), so the field that asked for it selects it.
 */
public class AccountEditModel implements ContentSupplier {

    private final LedgerStore store;

    /** Null for a new account. */
    private final Account original;

    private final boolean individual;

    private FieldStrategy strategy;

    private String name;

    private String description;

    private String balanceText;

    private final ListenerSet saved = new ListenerSet();

    private final SelectableList typeSelector = new ListItemRenderer(this);

    final SelectableList accountsList = new AccountGroupList();

    private StatusMessage status;

    private AccountEditModel(LedgerStore store, Account original, FieldStrategy strategy, String name,
            String description, Amount openingBalance, Classification type, Account parent) {
        Validate.notNull(store);
        Validate.notNull(name);
        this.store = store;
        this.original = original;
        this.strategy = strategy;
        this.individual = strategy.isApplicable();
        this.name = name;
        this.description = description == null ? "" : description;
        this.balanceText = openingBalance == null ? "" : Formats.formatMoney(openingBalance, type.isCreditNormal());
        typeSelector.setItems(Classification.ALL);
        typeSelector.selectItem(type);
        refreshAccountList();
        accountsList.selectItem(parent);
        updateStatus();
    }

    /**
     * A new account under the given group, named as typed in an account field.
     */
    public static AccountEditModel newAccountNamed(LedgerStore store, Account parent, String name) {
        return new AccountEditModel(store, null, FieldStrategy.forDefault(), name, "", null,
                parent.getClassification(), parent);
    }

    /**
     * A new account group under the given group.
     */
    public static AccountEditModel newGroupNamed(LedgerStore store, Account parent, String name) {
        return new AccountEditModel(store, null, FieldStrategy.forNone(), name, "", null,
                parent.getClassification(), parent);
    }

    public static AccountEditModel editAccount(Account account, LedgerStore store) {
        boolean individual = account instanceof MoneyAccount;
        return new AccountEditModel(store, account, editStrategy(account, store, null), account.getName(),
                account.getDescription(), individual ? account.getOpeningBalance() : null,
                account.getClassification(), store.getParent(account));
    }

    /**
     * An account is edited as an account, a group as a group; the listener is where its activity
     * is shown.
     */
    private static FieldStrategy editStrategy(Account account, LedgerStore store, ChangeListener activityView) {
        return account instanceof MoneyAccount ? FieldStrategy.forMatch(store, (MoneyAccount) account, activityView)
                : FieldStrategy.forLink(account, activityView);
    }

    public ListenerRegistry get() {
        return saved;
    }

    public String getTitle() {
        return (individual ? "Account" : "Account Group") + " Details";
    }

    public String getWindowTitle() {
        return strategy.getName();
    }

    public boolean isIndividualAccount() {
        return individual;
    }

    /**
     * Only a new account chooses its type.
     */
    public boolean isNewAccount() {
        return original == null;
    }

    public SelectableList getAccountTypeSelector() {
        return typeSelector;
    }

    public String getTypeName() {
        return getType().getName();
    }

    private Classification getType() {
        return (Classification) typeSelector.getSelected();
    }

    /**
     * The root groups of each type stay where they are.
     */
    public boolean canChangeParent() {
        return original == null || !store.isRoot(original);
    }

    public SelectableList getAccountsList() {
        return accountsList;
    }

    /**
     * The groups of the selected type: its root and the groups under it, leaving out the edited
     * group and the groups inside it.
     */
    void refreshAccountList() {
        List groups = new ArrayList();
        addGroups(store.getRoot(getType()), groups);
        accountsList.setItems(groups);
    }

    private void addGroups(Account group, List groups) {
        // The strategy leaves out accounts, and the edited group with what lies inside it.
        if (!strategy.isMatching(getType(), group))
            return;
        groups.add(group);
        for (Iterator it = group.getChildren().iterator(); it.hasNext();)
            addGroups((Account) it.next(), groups);
    }

    public int getMaxNameLength() {
        return TextFactory.MAX_LENGTH;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        Validate.notNull(name);
        this.name = name;
        updateStatus();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        Validate.notNull(description);
        this.description = description;
    }

    public boolean canHaveOpeningBalance() {
        return individual;
    }

    /**
     * The balancing and current earnings accounts get their balances from the ledger.
     */
    public boolean isOpeningBalanceEditable() {
        return individual && original != store.getBalancingAccount() && original != store.getCurrentEarningsAccount();
    }

    public String getOpeningBalanceText() {
        return balanceText;
    }

    public void setBalance(String text) {
        Validate.notNull(text);
        this.balanceText = text;
        updateStatus();
    }

    /**
     * The balance now: the opening balance with the transactions since.
     */
    public String getOpeningBalanceDisplay() {
        return original == null ? "" : Formats.formatMoney(original.getBalance(), getType().isCreditNormal());
    }

    private Amount parseBalance() {
        return balanceText.trim().equals("") ? Amount.ZERO
                : Formats.tryParseMoney(balanceText, getType().isCreditNormal());
    }

    void updateStatus() {
        if (name.trim().equals(""))
            status = new StatusMessage("Enter the " + (individual ? "account" : "account group") + " name",
                    Severity.NORMAL, false);
        else if (strategy.matches(store, name))
            status = new StatusMessage("Name '" + name + "' already exists", Severity.ERROR);
        else if (canChangeParent() && accountsList.getSelected() == null)
            status = new StatusMessage("Choose the group the account belongs to", Severity.NORMAL, false);
        else if (individual && parseBalance() == null)
            status = new StatusMessage("Invalid opening balance: '" + balanceText + "'", Severity.ERROR);
        else
            status = new StatusMessage("Edit the " + (individual ? "account" : "account group") + " details",
                    Severity.NORMAL);
    }

    public String getStatusText() {
        return status.getText();
    }

    public Severity getStatusLevel() {
        return status.getSeverity();
    }

    public boolean isStatusValid() {
        return status.isValid();
    }

    /**
     * Records the new or changed account and reports it to the listeners of get().
     */
    public void save() {
        if (!isStatusValid())
            throw new IllegalStateException(getStatusText());
        strategy.fill(store, getType(), name, (Account) accountsList.getSelected(), parseBalance(), description,
                saved);
    }

    /**
     * Where View Account Activity shows the account; without one, or for a new account, it shows
     * nothing.
     */
    public void setActivityView(ChangeListener activityView) {
        if (original != null)
            strategy = editStrategy(original, store, activityView);
    }

    public void viewActivity() {
        // The strategy of an edited account hands it to the activity view, when there is one.
        strategy.isHidden();
    }
}
