/*
 * Opens a money-out payment editor and shows it through the host binder's PaymentEditor handler,
 * optionally preselecting a given account by name. It is always enabled and uses Ctrl+O.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.MoneyDirection;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

public class MoneyPaidOutAction extends Action2 {

    private final ServiceBinder host;
    
    private final MoneyAccount account;

    public MoneyPaidOutAction(ServiceBinder host) {
        // With no account, the editor opens with no preselected account.
        this("Money Paid Out", host, null);
    }

    public MoneyPaidOutAction(String text, ServiceBinder host, MoneyAccount account) {
        super(text);
        this.account = account;
        // Registration with ContextConfig.DEFAULT happens once at construction, not on each
        // execute.
        host.registerTypes(ContextConfig.DEFAULT);
        this.host = host;
    }

    @Override
    protected void doExecute() {
        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(host, MoneyDirection.MONEY_OUT);
        // The account is matched by its name in the editor's account options, so the selection
        // depends on that name being listed there.
        if (account != null)
            editor.getAccountOptions().select(account.getName());
        
        host.binder.getHandler(PaymentEditor.class).show(editor);
    }

    @Override
    public String getDisplayName() {
        return "Money Paid Out...";
    }

    @Override
    public ImageResource getIcon() { 
        return ImageResource.MONEY_OUT;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'O';
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
