/*
 * Action that opens an editor for a new document of one fixed DocumentType; its name comes from
 * the type's label, and its icon and shortcut are chosen from the type. Running it builds an
 * InvoiceEditor controller through the host and shows it through the handler the binder holds for
 * InvoiceEditor.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public class NewDocumentAction extends Action2 {
	private final DocumentType documentType;
	private final ServiceBinder host;
	
	public NewDocumentAction(ServiceBinder host, DocumentType documentType) {
		super(documentType.label);
		Validate.notNull(documentType);
		this.documentType = documentType;
		// Registers the default context types on the host during construction, so this is done
		// before any doExecute asks the binder for the InvoiceEditor handler.
		host.registerTypes(ContextConfig.DEFAULT);
		this.host = host;
	}
	
	@Override
	protected void doExecute() {
		InvoiceEditor control =
			InvoiceEditor.forNewDocument(host, documentType);
		host.binder.getHandler(InvoiceEditor.class).show(control);
	}

	@Override
	public String getDisplayName() {
		// Appends "..." to the name for menus; a name N becomes "N...".
		return getName() + "...";
	}

	@Override
	public ImageResource getIcon() {
		// Both credit note types share one icon. Any DocumentType not listed here throws
		// RuntimeException, so a new type needs its own case.
		switch(documentType) {
			case QUOTE:
				return ImageResource.QUOTE;			
			case SALES_CREDIT_NOTE:
			case PURCHASE_CREDIT_NOTE:
				return ImageResource.CREDIT_NOTE;
			case SALES_INVOICE:
				return ImageResource.INVOICE;
			case PURCHASE_ORDER:
				return ImageResource.PURCHASE_ORDER;
			case PURCHASE_INVOICE:
				return ImageResource.PURCHASE_INVOICE;
			default: throw new RuntimeException();
		}
	}

	@Override
	public int getAccelerator() {
		// Non-zero only for sales invoices. The value has SWT.CTRL set, which getMacAccelerator
		// rewrites.
		return documentType == DocumentType.SALES_INVOICE ? SWT.CTRL | 'I' : 0;
	}

	@Override
	public String getTooltip() {
		return "Create a New " + getName();
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
}
