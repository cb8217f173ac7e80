/*
 * Backs the reconcile screen. It holds an account field for picking an asset account and, when
 * reconcile is called, either shows an error or opens a ReconcileDialog for the chosen account.
 * Warnings and errors go out through two dispatchers that callers can subscribe to, and clearing
 * either one fires an empty event.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ui.AccountListView;
import com.meltalor.ui.AccountSelection;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.Provider;
import com.meltalor.actions.PrintOption;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

import org.apache.commons.lang.Validate;

public class ReconcileController implements Provider
{
    private EventDispatcher warnings = new EventDispatcher();
    private EventDispatcher errors = new EventDispatcher();
    private AccountListView reconcilerField;
    private final DialogRegistry registry;
    private final BaseDialogContext context;

    public ReconcileController( DialogRegistry registry, BaseDialogContext context )
    {
        // Fails with IllegalArgumentException unless the registry has a PRINT action and a context
        // is given; the dialog classes are registered before the registry is used further.
        Validate.notNull( registry.actionMap.get( PrintOption.PRINT ) );
        Validate.notNull( context );
        registry.register( DialogRegistry.DIALOG_CLASSES );

        this.context = context;
        this.registry = registry;
        // The field starts on the company's default paid-from account, so that setting has to hold
        // an Account2.
        Account2 initial = (Account2)registry.company.getSettings().getValues().get( AccountRole.DEFAULT_PAID_FROM_ACCOUNT );
        AccountSource source = new AccountSource( this, registry.company, initial.getName(), false );
        // Field warnings go to the same dispatcher that clearWarnings and getWarnings expose.
        reconcilerField = new AccountListView( source, AccountType.ASSET, warnings, registry );
    }

    protected void clearErrors()
    {
        errors.fireEmpty();
    }

    public AccountListView getReconciler()
    {
        return reconcilerField;
    }

    public AccountSelection getReconcileState()
    {
        return reconcilerField.getAccountTree();
    }

    public void clearWarnings()
    {
        warnings.fireEmpty();
    }

    public EventSource getWarnings()
    {
        return warnings;
    }

    public void reconcile()
    {
        Account2 account = getReconcileState().getSelectedAccount();
        if( account == null )
        {
            registry.getContext().showError( accountError(), "Cannot Reconcile" );
        }
        else
        {
            // Old warnings are cleared before the dialog opens, and the dialog gets its own
            // registry created for it.
            warnings.fireEmpty();
            DialogRegistry reg = context.createRegistry( registry.company, ReconcileDialog.class );
            ReconcileDialog dialog = new ReconcileDialog( account, reg );
            context.dialogs.forType( ReconcileDialog.class ).show( dialog );
        }
    }

    private String accountError()
    {
        String name = getReconcileState().getEnteredText();
        // An empty entry gives "Account must be entered"; the text "Bank" with no matching account
        // gives "Unknown Account: Bank".
        return name.equals( "" ) ? "Account must be entered" : "Unknown Account: "+name;
    }

    public EventSource getErrors()
    {
        return errors;
    }

    public DialogRegistry getRegistry()
    {
        return registry;
    }
}
