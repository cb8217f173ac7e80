/*
 * Keeps one ActionGroup per shared command key and points each group at the action with the same
 * key on the context's current panel. The constructor registers every group, adds a ReloadListener
 * to the context and syncs once through refreshCommands. Menu items and toolbar buttons bound to a
 * group can therefore follow panel switches without being rebuilt. Callers fetch groups with
 * getCommand, and the key set does not change after construction.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;
import com.meltalor.actions.ActionGroup;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.reports.AbstractPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * Routes the shared commands (Actions) to the actions of the current panel
 */
public class CommandMenu {

    /**
     * Current context.
     */
    private DocumentController context;

    /**
     * Filled only in the constructor, and every value is an ActionGroup; refreshCommands relies on
     * this when it casts.
     */
    private Map commands = new HashMap();

    public CommandMenu(final DocumentController context) {
        this.commands.put(ActionKey.NEW_PURCHASE_ORDER,
                new ActionGroup("", null));
        this.commands.put(ActionKey.INVOICE_FOR_SELECTED_QUOTE,
                new ActionGroup("", null));

        this.commands.put(ActionKey.REFUND_FOR_SELECTED_CREDIT,
                new ActionGroup("", ImageResource.MONEY_OUT));

        this.commands.put(ActionKey.NEW_PURCHASE_INVOICE,
                new ActionGroup("", null));
        this.commands.put(ActionKey.NEW_PURCHASE_CREDIT_NOTE,
                new ActionGroup("", null));

        this.commands.put(ActionKey.ALLOCATE_SELECTED_CREDIT,
                new ActionGroup("", ImageResource.CREDIT_ALLOCATION));
        this.commands.put(ActionKey.PAYMENT_FOR_SELECTED_INVOICE,
                new ActionGroup("", ImageResource.MONEY_IN));

        this.commands.put(ActionKey.PAYMENT_FOR_SELECTED_CONTACT,
                new ActionGroup("", ImageResource.MONEY_IN));
        this.commands.put(ActionKey.INVOICE_FOR_SELECTED_CONTACT,
                new ActionGroup("", ImageResource.INVOICE));

        this.commands.put(ActionKey.SHOW_RELATED, new ActionGroup(
                "Show Related &Transactions", null));
        this.commands.put(ActionKey.EDIT, new ActionGroup(
                "&Edit Selected Item...", null));
        this.commands.put(ActionKey.CLONE, new ActionGroup("&Copy...",
                ImageResource.COPY));

        final ActionGroup print = new ActionGroup("&Print...",
                ImageResource.PRINT);
        // Print and delete are the only groups given default keyboard shortcuts, Ctrl+P and
        // Ctrl+Delete.
        print.setDefaultAccelerator(SWT.CTRL | 'P');
        this.commands.put(ActionKey.PRINT, print);
        this.commands.put(ActionKey.EMAIL_AS_PDF, new ActionGroup("E&mail...",
                ImageResource.EMAIL));

        this.commands.put(ActionKey.PRINT_PREVIEW, new ActionGroup(
                PrintExportOption.PRINT_PREVIEW.label,
                    ImageResource.PRINT_PREVIEW));

        this.commands.put(ActionKey.EXPORT_TO_XLS, new ActionGroup(
                PrintExportOption.EXPORT_TO_XLS.label,
                    PrintExportOption.EXPORT_TO_XLS.icon));

        this.commands.put(ActionKey.EXPORT_TO_PDF, new ActionGroup(
                PrintExportOption.EXPORT_TO_PDF.label,
                    PrintExportOption.EXPORT_TO_PDF.icon));

        final ActionGroup delete = new ActionGroup("Delete...",
                ImageResource.DELETE);
        delete.setDefaultAccelerator(SWT.CTRL | SWT.DEL);
        this.commands.put(ActionKey.DELETE, delete);

        // The map is filled before the context is checked, so a null context still fails here,
        // before any listener is added.
        Validate.notNull(context);
        this.context = context;
        this.context.addChangeListener(new ReloadListener(this));

        // The initial sync makes the groups reflect the panel that is current at construction, not
        // only after the first change event.
        refreshCommands();
    }

    /**
     * Returns the command for the given ACTION
     */
    public Action2 getCommand(final ActionKey act) {
        // Returns null for a key that was not registered in the constructor.
        return (Action2) this.commands.get(act);
    }

    /**
     * Re-targets every group. A key the current panel does not offer gets null, and so does every
     * key when there is no current panel.
     */
    final void refreshCommands() {
        final AbstractPanel current = this.context.getCurrentPanel();
        for (final Iterator i = this.commands.keySet().iterator(); i.hasNext();) {
            final ActionKey action = (ActionKey) i.next();
            final Action2 command = commandFor(current, action);
            ((ActionGroup) this.commands.get(action)).setCurrent(command);
        }
    }

    private Action2 commandFor(final AbstractPanel current,
            final ActionKey action) {
        if (current == null) {
            return null;
        }
        // Looks up the panel's own action under the same key; the cast assumes the panel's map
        // holds Action2 values.
        return (Action2) current.getActions().get(action);
    }
}
