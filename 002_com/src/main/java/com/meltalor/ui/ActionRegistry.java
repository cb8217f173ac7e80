/*
 * Keeps one DelegatingAction per ActionCommand and points each one at the matching action of the
 * document controller's current panel. The constructor fills the map, checks the owner, registers
 * a RefreshListener on it and runs refreshStates. refreshStates gives every action a new delegate:
 * the current panel's action for that command, or null. getAction always returns the same object
 * for a command, so a caller can keep it while its delegate changes.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;
import com.meltalor.actions.DelegatingAction;
import com.meltalor.actions.PrintOption;
import com.meltalor.reports.Panel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public class ActionRegistry {
    private DocumentController owner;
    /**
     * Raw map from ActionCommand to DelegatingAction. The constructor fixes its key set, and that
     * set decides which commands refreshStates updates.
     */
    private Map actions = new HashMap();

    public ActionRegistry(final DocumentController owner2){
        actions.put(ActionCommand.NEW_PURCHASE_ORDER, new DelegatingAction("", null));
        actions.put(ActionCommand.INVOICE_FOR_SELECTED_QUOTE, new DelegatingAction("", null));
        actions.put(ActionCommand.REFUND_FOR_SELECTED_CREDIT, new DelegatingAction("", ImageResource.MONEY_OUT));
        actions.put(ActionCommand.NEW_PURCHASE_INVOICE, new DelegatingAction("", null));
        actions.put(ActionCommand.NEW_PURCHASE_CREDIT_NOTE, new DelegatingAction("", null));
        actions.put(ActionCommand.ALLOCATE_SELECTED_CREDIT, new DelegatingAction("", ImageResource.CREDIT_ALLOCATION));
        actions.put(ActionCommand.PAYMENT_FOR_SELECTED_INVOICE, new DelegatingAction("", ImageResource.MONEY_IN));
        actions.put(ActionCommand.PAYMENT_FOR_SELECTED_CONTACT, new DelegatingAction("", ImageResource.MONEY_IN));
        actions.put(ActionCommand.INVOICE_FOR_SELECTED_CONTACT, new DelegatingAction("", ImageResource.INVOICE));
        actions.put(ActionCommand.SHOW_RELATED, new DelegatingAction("Show Related &Transactions", null));
        actions.put(ActionCommand.EDIT, new DelegatingAction("&Edit Selected Item...", null));
        actions.put(ActionCommand.CLONE, new DelegatingAction("&Copy...", ImageResource.COPY));

        final DelegatingAction printAction = new DelegatingAction("&Print...", ImageResource.PRINT);
        // Print gets Ctrl+P as its fallback flags. Delete, further down, gets Ctrl+Del in the same
        // way.
        printAction.setFallbackFlags(SWT.CTRL | 'P');
        actions.put(ActionCommand.PRINT, printAction);

        actions.put(ActionCommand.EMAIL_AS_PDF, new DelegatingAction("E&mail...", ImageResource.EMAIL));
        actions.put(ActionCommand.PRINT_PREVIEW, new DelegatingAction(PrintOption.PRINT_PREVIEW
                .label, ImageResource.PRINT_PREVIEW));

        actions.put(ActionCommand.EXPORT_TO_XLS, new DelegatingAction(PrintOption.EXPORT_TO_XLS.label, PrintOption.EXPORT_TO_XLS.icon));
        actions.put(ActionCommand.EXPORT_TO_PDF, new DelegatingAction(PrintOption.EXPORT_TO_PDF.label, PrintOption.EXPORT_TO_PDF.icon));
        final DelegatingAction deleteAction = new DelegatingAction("Delete...", ImageResource.DELETE);
        deleteAction.setFallbackFlags(SWT.CTRL | SWT.DEL);
        actions.put(ActionCommand.DELETE, deleteAction);

        // The map is filled before this check, but a null owner still stops construction here with
        // IllegalArgumentException, before any listener is added.
        Validate.notNull(owner2);
        owner = owner2;
        owner.addChangeListener(new RefreshListener(this));
        // Initial pass, so every delegate matches the current panel as soon as construction ends.
        refreshStates();
    }

    public BaseAction getAction(final ActionCommand acmd){
        return (BaseAction)actions.get(acmd);
    }

    /**
     * Reads the current panel once and then replaces each registered command's delegate. For
     * example, with no current panel every action gets a null delegate.
     */
    final void refreshStates(){
        final Panel p = owner.getCurrentPanel();
        for(final Iterator it=actions.keySet().iterator();it.hasNext();){
            final ActionCommand acmd = (ActionCommand)it.next();
            final BaseAction action = resolveAction(p, acmd);
            ((DelegatingAction)actions.get(acmd)).setDelegate(action);
        }
    }

    /**
     * Returns null when there is no panel, and also when the panel's action map has no entry for
     * the command.
     */
    private BaseAction resolveAction(final Panel p, final ActionCommand acmd){
        if (p == null) return null;
        return (BaseAction)p.getActionMap().get(acmd);
    }
}
