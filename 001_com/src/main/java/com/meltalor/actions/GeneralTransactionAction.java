/*
 * Opens a new general transaction editor, optionally prefilled with a memo and the from and to
 * accounts. The one-argument constructor leaves all three null, which gives a plain action with
 * the Ctrl+G accelerator. Any prefilled variant has no accelerator, so only the plain action holds
 * that key.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public class GeneralTransactionAction extends Action2 {

    private final ServiceBinder host;

    private final String description;

    private final String contactName;

    private final String reference;

    public GeneralTransactionAction(ServiceBinder host) {
        this("General Transaction", host, null, null, null);
    }

    public GeneralTransactionAction(String text, ServiceBinder host, String description, 
            String contactName, String reference) {
        super(text);
        this.description = description;
        this.contactName = contactName;
        this.reference = reference;
        // A description needs a contact name or a reference, or Validate.isTrue throws
        // IllegalArgumentException; with a null description the other two are not checked.
        if (description != null)
            Validate.isTrue(contactName != null || reference != null);
        
        host.registerTypes(ContextConfig.DEFAULT);
        
        this.host = host;
    }

    @Override
    protected void doExecute() {
        TransactionEditor editor = TransactionEditor.forNew(host);
        
        // Each field is applied only when non-null, so a null leaves the editor's default for that
        // field.
        if (description != null)
            editor.getMemoField().rename(description);
        
        if (contactName != null)
            editor.getFromAccount().getModel().select(contactName);
        
        if (reference != null)
            editor.getToAccount().getModel().select(reference);
        
        host.binder.getHandler(TransactionEditor.class).show(editor);
    }

    @Override
    public String getDisplayName() {
        return "General Transaction...";
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.GENERAL_TRANSACTION;
    }

    @Override
    public int getAccelerator() {
        return description == null ? SWT.CTRL | 'G' : 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
