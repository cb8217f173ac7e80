/*
 * Command that opens a blank transaction editor for one document type, taking its name from that
 * type's label. execute creates the editor through the context's registry for the session and
 * passes it to the editor result callback. The icon, flags and tooltip are chosen by type.
 */
package com.meltalor.actions;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.actions.TransactionEditor;

import org.apache.commons.lang.Validate;

public class NewTransactionAction extends BaseAction {

	private final DocumentType invoiceType;
	private final DocumentSession source;
	private final BaseDialogContext app;
	
	public NewTransactionAction(BaseDialogContext app, DocumentSession source, DocumentType invoiceType){
		super(invoiceType.label);
		Validate.notNull(invoiceType);
		Validate.notNull(source);
		this.source = source;
		this.invoiceType = invoiceType;
		app.registerDialogs(DialogRegistry.DIALOG_CLASSES);
		this.app = app;
	}
	
	@Override
	protected void execute() {
		TransactionEditor editor = TransactionEditor.createNew(app.getRegistry(source, TransactionEditor.class), invoiceType);
		app.results.forClass(TransactionEditor.class).onResult(editor);
	}

	@Override
	public String getLabel() {
		// Adds an ellipsis to the type label; the tooltip uses the name without it.
		return getName() + "...";
	}

	@Override
	public ImageResource getIcon() {
		switch (invoiceType) {
		case SALES_INVOICE:
			return ImageResource.INVOICE;
		case PURCHASE_INVOICE :
			return ImageResource.PURCHASE_INVOICE;
		case QUOTE :
			return ImageResource.QUOTE;
		case PURCHASE_ORDER :
			return ImageResource.PURCHASE_ORDER;
		case SALES_CREDIT_NOTE :
		// Both credit note types fall through to the same icon.
		case PURCHASE_CREDIT_NOTE :
			return ImageResource.CREDIT_NOTE;
		}
		// Reached only for a document type not listed above.
		throw new RuntimeException();
	}
	
	@Override
	public int getFlags() {
		// Only sales invoices carry flags; 262217 includes bit 0x40000, which getMenuFlags swaps
		// for 0x400000.
		if(invoiceType == DocumentType.SALES_INVOICE)
			return 262217;
		return 0;
	}

	@Override
	public String getTooltip() {
		return "Create a New " + getName();
	}

	@Override
	public boolean isCreation() {
		return true;
	}

}
