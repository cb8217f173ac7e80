/*
 * Opens a money-in payment editor and shows it through the host binder's PaymentEditor handler,
 * optionally preselecting a given account by name. It is always enabled, with Ctrl+R as its
 * accelerator.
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

public class MoneyReceivedAction extends Action2 {

    private final ServiceBinder host;

    private final MoneyAccount account;

    public MoneyReceivedAction(ServiceBinder host) {
        this("Money Received", host, null);
    }

    public MoneyReceivedAction(String text, ServiceBinder host, MoneyAccount account) {
        super(text);
        this.account = account;
        // Registration with ContextConfig.DEFAULT happens once at construction, not on each
        // execute, and before host is stored.
        host.registerTypes(ContextConfig.DEFAULT);
        this.host = host;
    }

    @Override
    protected void doExecute() {
        // A fresh editor is built on every execute, so no prefilled value carries over from an
        // earlier run.
        PaymentEditor editor = MoneyEntryFactory.createMoneyEntry(host, MoneyDirection.MONEY_IN);
        // The search model's first entry is selected before any account is preselected, which
        // MoneyPaidOutAction does not do.
        editor.createSearchModel().setIndex(0);
        // A null account, as from the one-argument constructor, leaves the account unselected.
        if (account != null)
            editor.getAccountOptions().select(account.getName());
        
        host.binder.getHandler(PaymentEditor.class).show(editor);
    }

    @Override
    public String getDisplayName() {
        return "Money Received...";
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.MONEY_IN;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | 'R';
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
