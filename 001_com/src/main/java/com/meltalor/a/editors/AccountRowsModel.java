package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.journal.EditDefaultAccounts;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

/**
 * Model of the default accounts dialog: one account field for each default the company keeps
 * (EditDefaultAccounts' keys, labels and types), filled with the current choices. Saving records
 * all of them in one edit.
 */
public class AccountRowsModel {

    final ServiceBinder context;

    /** Fired when the dialog closes, so the account fields let go of the company. */
    final ListenerSet changeListeners = new ListenerSet();

    /** Fired on every change of a field. */
    final ListenerSet saveListeners = new ListenerSet();

    private final List rows = new ArrayList();

    public AccountRowsModel(ServiceBinder context) {
        Validate.notNull(context);
        this.context = context;
        Map current = context.session.getDefaultAccounts().getMappings();
        for (int i = 0; i < EditDefaultAccounts.defaultKeys.size(); i++) {
            rows.add(new ColumnBinding(this, (String) EditDefaultAccounts.defaultLabels.get(i),
                    (Classification) EditDefaultAccounts.defaultTypes.get(i),
                    (MoneyAccount) current.get(EditDefaultAccounts.defaultKeys.get(i))));
        }
    }

    public List getRows() {
        return Collections.unmodifiableList(rows);
    }

    public ListenerRegistry getSaveListeners() {
        return saveListeners;
    }

    public void clearChangeListeners() {
        changeListeners.fireEmpty();
    }

    /**
     * The first field that is empty or names no account, or null when all are set.
     */
    public String findError() {
        for (Iterator it = rows.iterator(); it.hasNext();) {
            ColumnBinding row = (ColumnBinding) it.next();
            String name = row.getDelegate().getName();
            if (name.equals(""))
                return row.getName() + " must be entered";
            if (row.getDelegate().getRecord() == null)
                return "Unknown " + row.getName() + ": '" + name + "'";
        }
        return null;
    }

    public void saveAccounts() {
        String error = findError();
        if (error != null)
            throw new IllegalStateException(error);
        List accounts = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();)
            accounts.add(((ColumnBinding) it.next()).getDelegate().getRecord());
        context.session.getDefaultAccounts().saveDefaultAccounts(accounts);
    }
}
