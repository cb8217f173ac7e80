/*
 * Creates the main window's navigation commands once, one per view, and passes this object to each
 * so it can reach the shared document controller. The second group of fields creates no new
 * objects: each is another name for an action in the first group. Enabling or relabelling an
 * action through either name therefore affects the same instance.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.ui.DocumentController;

import org.eclipse.jface.action.Action;

public class NavigationActions
{
    public final Action accountsAction;
    public final Action accountActivityAction;
    public final Action transactionsAction;
    public final Action userActivityAction;
    public final Action invoicesAction;
    public final Action purchaseInvoicesAction;
    public final Action customersAction;
    public final Action suppliersAction;
    public final Action reportsAction;
    public final Action homeAction;
    /**
     * The same actions under the names the main window's menus use. Purchase Invoices is the
     * one view the Window menu does not list, and stands in the Tools menu.
     */
    public final Action home, accounts, accountActivity, transactions, userActivity, invoices,
        customers, suppliers, reports, toolsAction;
    
    /**
     * Controller shared by every action created here. It is assigned first in the constructor, so
     * it is in place before any action receives this.
     */
    final DocumentController context;
    
    public NavigationActions(DocumentController context)
    {
        this.context = context;
        
        homeAction = createHomeAction();
        
        accountsAction = createAccountsAction();
        accountActivityAction = createAccountActivityAction();
        transactionsAction = createTransactionsAction();
        userActivityAction = createUserActivityAction();
        
        invoicesAction = createInvoicesAction();
        purchaseInvoicesAction = createPurchaseInvoicesAction();
        customersAction = createCustomersAction();
        suppliersAction = createSuppliersAction();
        reportsAction = createReportsAction();
        // From here on the constructor only assigns aliases. Every field below points at an action
        // built above, and toolsAction takes the purchase-invoices action.
        home = homeAction;
        accounts = accountsAction;
        accountActivity = accountActivityAction;
        transactions = transactionsAction;
        userActivity = userActivityAction;
        invoices = invoicesAction;
        customers = customersAction;
        suppliers = suppliersAction;
        reports = reportsAction;
        toolsAction = purchaseInvoicesAction;
    }

    private Action createHomeAction()
    {
        // Home is the only action built through a method typed as plain Action; the other factory
        // methods return CommandAction.
        return new HomeAction(this, "&Home", ImageResource.HOME);
    }

    private CommandAction createAccountsAction()
    {
        // An ampersand in a label marks the following letter as the menu mnemonic: &Accounts gives
        // A, and Acc&ount Activity gives o.
        return new AccountsAction(this, "&Accounts", ImageResource.ACCOUNTS);
    }

    private CommandAction createAccountActivityAction()
    {
        return new AccountActivityAction(this, "Acc&ount Activity", ImageResource.ACCOUNT_ACTIVITY);
    }

    private CommandAction createTransactionsAction()
    {
        return new TransactionsAction(this, "&Transactions", ImageResource.TRANSACTIONS);
    }

    private CommandAction createUserActivityAction()
    {
        return new UserActivityAction(this, "&User Activity", 1, ImageResource.USER_ACTIVITY);
    }

    private CommandAction createInvoicesAction()
    {
        return new InvoicesAction(this, "&Invoices", ImageResource.INVOICE);
    }

    private CommandAction createPurchaseInvoicesAction()
    {
        return new PurchaseInvoicesAction(this, "&Purchase Invoices", ImageResource.PURCHASE_INVOICE);
    }

    private CommandAction createCustomersAction()
    {
        return new CustomersAction(this, "&Customers", ImageResource.CUSTOMER);
    }

    private CommandAction createSuppliersAction()
    {
        return new SuppliersAction(this, "&Suppliers", ImageResource.SUPPLIER);
    }
    
    private CommandAction createReportsAction()
    {
        return new ReportsAction(this, "&Reports", ImageResource.REPORT);
    }
}
