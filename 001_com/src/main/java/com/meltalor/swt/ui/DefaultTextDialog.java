/*
 * Dialog for editing the free text printed on a document. It is built at construction, so callers
 * can fill it before opening. On existing sales invoices and quotes it also offers a checkbox to
 * make the text the default. Pressing OK first notifies the registered listeners and then closes
 * the dialog through the base class.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class DefaultTextDialog extends Dialog {
	private Text textField;
	private ListenerSet okListeners = new ListenerSet();
	public final boolean isNewDocument;
	private Button defaultCheckbox;
	private final DocumentType documentType;

	/**
	 * Builds the dialog's widgets right away, so setText can be called before open().
	 */
	public DefaultTextDialog(Shell parentShell, boolean isNewDocument, DocumentType documentType)
	{
		super(parentShell);
		this.isNewDocument = isNewDocument;
		this.documentType = documentType;
		// RESIZE lets the user resize the dialog; SHEET asks for sheet-style presentation attached
		// to the parent shell where the platform supports it.
		int shellStyle = getShellStyle() | SWT.RESIZE | SWT.SHEET;
		setShellStyle(shellStyle);
        // create() must run before applyMacFonts, because getShell() and getButton() only return
        // widgets after the shell and button bar exist.
        create();
        applyMacFonts();
	}

	private void applyMacFonts() {
		if (!SwtHackUtils.isMac) return;
		Font dialogFont = JFaceResources.getDialogFont();
		WidgetUtils.setFontRecursive(getShell(), dialogFont);

		Font buttonFont = JFaceResources.getFontRegistry().get("com.meltalor.buttonfont");
		getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
		getButton(IDialogConstants.OK_ID).setFont(buttonFont);
	}

    @Override
    public void create() {
        super.create();
        // Reuses the parent shell's icons so the dialog shows the same window images.
        getShell().setImages(getParentShell().getImages());
		getShell().setText("Free Text");
    }

	@Override
	protected Control createDialogArea(Composite parent2) {
		Composite parent = (Composite) super.createDialogArea(parent2);

		GridLayout layout = (GridLayout) parent.getLayout();
		if (SwtHackUtils.isMac) {
			layout.marginWidth = 20;
			layout.marginHeight = 0;
			layout.marginTop = 20;
			layout.marginBottom = 10;
		} else {
			// Off the Mac, the default vertical margin is moved to the top only, so no extra
			// margin is left between the text area and the button bar.
			layout.marginTop = layout.marginHeight;
			layout.marginHeight = 0;
		}

		new Label(parent, SWT.LEFT).setText(getPromptText());
		textField = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		GridData textFieldLayoutData = new GridData(GridData.FILL_BOTH);
		textFieldLayoutData.widthHint = 410;
		textFieldLayoutData.heightHint = 120;
		textField.setLayoutData(textFieldLayoutData);

		// The checkbox exists only in this case; isSetAsDefault repeats the same test, so it never
		// reads a null checkbox.
		if (isDefaultTextApplicable()) {
			defaultCheckbox = new Button(parent, SWT.CHECK);
			defaultCheckbox.setText("Use this as the default text on new "+getDocumentTypeName()+"s");
		}

		return parent;
	}

	private String getDocumentTypeName() {
		return documentType.label.toLowerCase();
	}

	private boolean isDefaultTextApplicable() {
		if (isNewDocument) return false;
		return documentType == DocumentType.SALES_INVOICE || documentType == DocumentType.QUOTE;
	}

	private String getPromptText() {
		if (documentType == DocumentType.SALES_INVOICE) {
			// Example: a new sales invoice gives "Text to appear on new invoices (eg. bank account
			// details):", and an existing one gives "this invoice".
			return "Text to appear on "+(isNewDocument ? "new invoices" : "this invoice")+" (eg. bank account details):";
		} else {
			// For other types the lower-cased type label is used, so a quote gives "Text to appear
			// on this quote:" if its label is "Quote".
			return "Text to appear on this "+getDocumentTypeName()+":";
		}
	}

	public void setText(String text) {
		textField.setText(text);
		// Places the caret after the last character so typing continues at the end.
		textField.setSelection(text.length());
	}

	public String getText() {
		return textField.getText();
	}

	@Override
	protected void okPressed() {
		// Listeners run before super.okPressed closes the dialog, so they can still read getText()
		// from a live text field.
		okListeners.fireEmpty();
	    super.okPressed();
	}

	public ListenerRegistry getOkListeners() {
		return okListeners;
	}

	public boolean isSetAsDefault() {
		if (!isDefaultTextApplicable()) return false;
		// Reached only when the checkbox was created, because isDefaultTextApplicable has the same
		// inputs as at construction.
		return defaultCheckbox.getSelection();
	}
}
