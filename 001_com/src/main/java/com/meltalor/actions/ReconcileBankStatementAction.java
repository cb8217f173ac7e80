/*
 * Opens a bank reconciliation editor with the given host and printer, preselecting an account by
 * name when getInitialAccount returns one. The base method returns null, so only an override can
 * preselect.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ReconcileAction;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.account.MoneyAccount;
import com.meltalor.report.ReportConsumer;
import com.meltalor.ui.ImageResource;

import org.apache.commons.lang.Validate;

public class ReconcileBankStatementAction extends Action2 {

    private ServiceBinder host;

    private final ReportConsumer printer;

    public ReconcileBankStatementAction(ServiceBinder host, ReportConsumer printer) {
        super("Reconcile Bank Statement...");
        // Both arguments are checked before any field is set, so a null throws
        // IllegalArgumentException and no object is built.
        Validate.notNull(host);
        Validate.notNull(printer);
        
        this.printer = printer;
        
        this.host = host;
    }

    @Override
    protected void doExecute() {
        ReconcileAction editor = new ReconcileAction(host, printer);
        MoneyAccount initial = getInitialAccount();
        if (initial != null)
            editor.getAccountModel().select(initial.getName());
        host.binder.getHandler(ReconcileAction.class).show(editor);
    }

    protected MoneyAccount getInitialAccount() {
        return null;
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.RECONCILE;
    }

    @Override
    public ImageResource getToolbarIcon() {
        return ImageResource.MAC_BANK;
    }
    
    @Override
    public String getStatusText() {
        return "Reconcile";
    }
}
