/*
 * Dialog context that adds a document session to BaseDialogContext and lists the dialog, editor
 * and controller classes in DIALOG_CLASSES. registerClasses defers to the base class and then
 * requires the session to be set.
 */
package com.meltalor.ui;

import com.meltalor.ui.dialogs.ContactDialog;
import com.meltalor.ui.dialogs.DetailDialog;
import com.meltalor.ui.dialogs.EntryDialog;
import com.meltalor.ui.dialogs.LedgerDialog;
import com.meltalor.ui.dialogs.ListDialog;
import com.meltalor.ui.dialogs.OptionsDialog;
import com.meltalor.a.actions.ReconcileController;
import com.meltalor.ui.dialogs.ReviewDialog;
import com.meltalor.ui.dialogs.SetupDialog;
import com.meltalor.ui.dialogs.SummaryDialog;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.ui.dialogs.VatOptionItem;
import com.meltalor.document.DocumentSession;

import org.apache.commons.lang.Validate;

public class DialogRegistry extends BaseDialogContext {

    public final DocumentSession transaction;

    public DialogRegistry(DialogHost owner, Prompter context, ViewRegistry state,
            PageFactory loader, DocumentSession transaction, boolean vat) {
        super(owner, context, state, loader, vat);
        this.transaction = transaction;
    }

    /**
     * Thirteen classes in a fixed order, mixing dialogs with editors and controllers from the
     * actions package.
     */
    public static final Class[] DIALOG_CLASSES = { EntryDialog.class,
            TransactionEditor.class, TransactionDialog.class, DetailDialog.class,
            ContactDialog.class, LedgerDialog.class, OptionsDialog.class, SetupDialog.class,
            ListDialog.class,
            SummaryDialog.class, ReconcileController.class, ReviewDialog.class, VatOptionItem.class };

    @Override
    public void registerClasses(Class... classes) {
        super.registerClasses(classes);
        // Checked after the base registration, so with a null session the base class has already
        // registered the classes before IllegalArgumentException is thrown.
        Validate.notNull(transaction);
    }

    /**
     * Exposes the base class's prompter field.
     */
    public Prompter getContext() {
        return prompter;
    }

}
