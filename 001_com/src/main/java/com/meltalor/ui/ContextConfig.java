/*
 * Holds the services a document context needs as public fields set directly by callers. validate
 * checks them, and createContext hands them to a new ServiceBinder for each document session.
 * createContext copies the references without checking them.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.ChangeListener;
import com.meltalor.document.DocumentSession;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.CreditTermsPage;
import com.meltalor.a.editors.DataFieldView;
import com.meltalor.a.editors.ExportController;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.LockHolder;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.ReconcileAction;
import com.meltalor.a.editors.ReconcileController;
import com.meltalor.a.editors.ReportController;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.a.editors.VatPaymentEditor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ContextConfig implements Cloneable {

    public AccessControl dialogs;

    public ComponentRegistry handlers;

    public ChangeListener database;
    
    public SelectionCallback callbacks;
    
    public ErrorHandler errorHandler;

    public FileResolver recentFiles;

    /**
     * Commands for each print and export option
     */
    public Map commands = new HashMap();

    /**
     * Checks the components first, then the database and callbacks fields. Validate.notNull throws
     * IllegalArgumentException at the first null it finds.
     */
    public void validate() {
        validateComponents();
        Validate.notNull(database);
        Validate.notNull(callbacks);
    }
    
    @Override
    public ContextConfig clone() {
        try {
            // Object.clone makes a shallow copy, so a clone shares the commands map and every
            // service object with the original.
            return (ContextConfig) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable; the exception is wrapped so
            // clone needs no checked exception.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Copies references only: dialogs goes into settings, handlers into binder and database into
     * config.
     */
    public ServiceBinder createContext(final DocumentSession model) {
        final ServiceBinder context = new ServiceBinder();
        context.session = model;
        context.settings = this.dialogs;
        context.binder = this.handlers;
        context.config = this.database;
        context.commands = this.commands;
        return context;
    }
    
    /**
     * Component classes that validateComponents requires the handlers registry to provide.
     */
    public static final Class[] DEFAULT = {   
    DataFieldView.class,
        InvoiceEditor.class,
        PaymentEditor.class, TransactionEditor.class,
        ContactEditor.class, AccountEditModel.class,
        ReportController.class, CreditTermsPage.class,
        ExportController.class, ReconcileController.class,
        ReconcileAction.class, VatPaymentEditor.class, LockHolder.class };

    
    /**
     * handlers must be non-null before requireAll is reached. Every PrintExportOption must map to a
     * command, or validation fails.
     */
    public void validateComponents() {
        handlers.requireAll(DEFAULT);
        Validate.notNull(dialogs);
        Validate.notNull(errorHandler);
        Validate.notNull(recentFiles);
        
        // Runs after the four component checks, so a missing command is reported only once those
        // checks pass.
        for (PrintExportOption cmd : PrintExportOption.all()) {
            Validate.notNull(commands.get(cmd));
        }
    }

}
