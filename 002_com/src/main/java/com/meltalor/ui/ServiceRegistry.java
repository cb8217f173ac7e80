/*
 * Builds and holds the main views and menus for one document session. The constructor fills the
 * setup's primaryStore and service first, then creates each menu and journal around a view model.
 * The models behind the accounts, transactions, journals, activity and contact views all receive
 * the same dataChanged set, which refreshView fires. Customer and supplier journals and contact
 * actions differ only by ContactType. setCurrentView disposes the old panel and fires viewChanged,
 * exposed as getUpdateQueue, while switchView goes through the command queue.
 */
package com.meltalor.ui;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Visitor2;
import com.meltalor.document.DocumentSession;
import com.meltalor.ledger.AccountActivityView;
import com.meltalor.ledger.InvoiceView;
import com.meltalor.ledger.PurchaseJournal;
import com.meltalor.ledger.SalesJournal;
import com.meltalor.ledger.TransactionActions;
import com.meltalor.ledger.TransactionsListModel;
import com.meltalor.reports.AccountsMenu;
import com.meltalor.reports.CommandWrapper;
import com.meltalor.reports.ContactActions;
import com.meltalor.reports.HomeMenu;
import com.meltalor.reports.Panel;
import com.meltalor.reports.ReportsPanel;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

public class ServiceRegistry {

    final DocumentSession document;

    final HomeMenu homeMenu;

    final AccountsMenu accountsMenu;

    final TransactionActions transactionActions;

    /**
     * Both customerJournal and supplierJournal are PurchaseJournal instances over an InvoiceView;
     * only their ContactType differs.
     */
    final PurchaseJournal customerJournal;

    final PurchaseJournal supplierJournal;

    final SalesJournal salesJournal;

    final ContactActions customerActions;

    final ContactActions supplierActions;

    final ReportsPanel reportsPanel;

    final UserActivityMenu userActivityMenu;

    final CommandQueue commandQueue;

    private Panel currentView;

    /**
     * Fired with no payload each time setCurrentView replaces the panel.
     */
    private ListenerSet viewChanged = new ListenerSet();

    /**
     * Given to the view models built in the constructor, but not to ReportsPanel or HomeMenu;
     * fired by refreshView.
     */
    private ListenerSet dataChanged = new ListenerSet();

    private final ValidatedSetup setup;

    public ServiceRegistry(DocumentSession document, ValidatedSetup setup) {
        Validate.notNull(document);
        Validate.notNull(setup);
        this.document = document;
        this.setup = setup;
        // These two are assigned before any view is created from setup, so every view is
        // constructed with them already in place.
        setup.primaryStore = createUndoContext();
        setup.service = createVisitor();
        accountsMenu = createAccountsMenu();
        transactionActions = createTransactionActions();
        salesJournal = createSalesJournal();
        customerJournal = createJournal(ContactType.CUSTOMER);
        supplierJournal = createJournal(ContactType.SUPPLIER);
        userActivityMenu = createUserActivityMenu();
        customerActions = createContactActions(ContactType.CUSTOMER);
        supplierActions = createContactActions(ContactType.SUPPLIER);
        reportsPanel = createTransactionService();
        homeMenu = new HomeMenu(document, setup);
        // Created last among the parts, with an initial CommandWrapper around the home menu.
        commandQueue = new CommandQueue(new CommandWrapper(this, homeMenu));
        // Locale formats are applied once from the current settings; later changes reach
        // SettingsChangeHandler, which is registered only after every field is set.
        MoneyDateFormats.applyLocaleSettings(document.getSettings()
                .getLocaleSettings());
        document.getSettings().addListener(new SettingsChangeHandler(this));
    }

    private RequestHandler createUndoContext() {
        return new RequestForwarder(this);
    }

    private ReportsPanel createTransactionService() {
        return new ReportsPanel(document, setup);
    }

    private UserActivityMenu createUserActivityMenu() {
        ActivitySource as = new ActivitySource(document, dataChanged);
        return new UserActivityMenu(as, setup);
    }

    private ContactActions createContactActions(ContactType type) {
        AccountSelection sel = new AccountSelection(document, type, dataChanged);
        return new ContactActions(sel, setup);
    }

    private PurchaseJournal createJournal(ContactType type) {
        InvoiceView view = new InvoiceView(setup, document, type,
                dataChanged);
        return new PurchaseJournal(view, setup);
    }

    private SalesJournal createSalesJournal() {
        AccountActivityView view = new AccountActivityView(setup,
                document, dataChanged);
        return new SalesJournal(view, setup);
    }

    private TransactionActions createTransactionActions() {
        TransactionsListModel nl = new TransactionsListModel(setup,
                document, dataChanged);
        return new TransactionActions(nl, setup);
    }

    private AccountsMenu createAccountsMenu() {
        AccountTreeModel atm = new AccountTreeModel(document, dataChanged);
        return new AccountsMenu(atm, setup);
    }

    private Visitor2 createVisitor() {
        return new ServiceVisitor(this);
    }

    public ListenerRegistry getUpdateQueue() {
        return viewChanged;
    }

    public String getCompanyName() {
        return document.getCompanyName();
    }

    public void setCurrentView(Panel newView) {
        // The previous panel is disposed before the new one is stored; a null newView leaves no
        // current panel.
        if (currentView != null)
            currentView.dispose();
        currentView = newView;
        viewChanged.fireEmpty();
    }

    public void refreshView() {
        dataChanged.fireEmpty();
    }

    public Panel getCurrentView() {
        return currentView;
    }

    public void switchView(Panel newView) {
        // Asking for the panel already shown does nothing; any other panel is queued as a command
        // rather than set directly.
        if (newView == currentView)
            return;
        commandQueue.add(new CommandWrapper(this, newView));
    }

}
