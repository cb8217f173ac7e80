package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.IconKey;
import com.meltalor.ui.AppContext;

import org.eclipse.jface.action.Action;

/**
 * Builds the top-level navigation actions, each of which receives this object.
 */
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
    
    final AppContext context;
    
    public NavigationActions(AppContext context)
    {
        // The context is assigned first, so it is already set when this is handed to each action
        // below.
        this.context = context;
        
        // In each label, the & marks the mnemonic letter. Keep the ten letters distinct: H, A, O,
        // T, U, I, P, C, S, R.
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
    }

    /**
     * Declared as Action, while the other factory methods return CommandAction.
     */
    private Action createHomeAction()
    {
        return new TertiaryAccountGroup(this, "&Home", IconKey.HOME);
    }

    private CommandAction createAccountsAction()
    {
        return new QuaternaryAccountGroup(this, "&Accounts", IconKey.ACCOUNTS);
    }

    private CommandAction createAccountActivityAction()
    {
        return new PrimaryAccountGroup(this, "Acc&ount Activity", IconKey.ACCOUNT_ACTIVITY);
    }

    private CommandAction createTransactionsAction()
    {
        return new SecondaryAccountGroup(this, "&Transactions", IconKey.TRANSACTIONS);
    }

    private CommandAction createUserActivityAction()
    {
        return new IndexedAccountGroup(this, "&User Activity", 1, IconKey.USER_ACTIVITY);
    }

    private CommandAction createInvoicesAction()
    {
        return new OpenAccountGroup(this, "&Invoices", IconKey.INVOICES);
    }

    private CommandAction createPurchaseInvoicesAction()
    {
        return new HiddenAccountGroup(this, "&Purchase Invoices", IconKey.PURCHASE_INVOICES);
    }

    private CommandAction createCustomersAction()
    {
        return new ClosedAccountGroup(this, "&Customers", IconKey.CUSTOMERS);
    }

    private CommandAction createSuppliersAction()
    {
        return new ArchivedAccountGroup(this, "&Suppliers", IconKey.SUPPLIERS);
    }
    
    private CommandAction createReportsAction()
    {
        return new ReportsAction(this, "&Reports", IconKey.REPORTS);
    }
}
