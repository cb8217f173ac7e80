/*
 * Modal sheet dialog for viewing or editing a multi-line text. The constructor creates the widgets
 * at once, so callers can use getShell before open. open selects the text and blocks until the
 * dialog closes, and getEnteredText then returns the field's text captured in close. If the text
 * was modified and the dialog closes other than with OK, close asks for confirmation and stays
 * open unless the user answers Yes.
 */
package com.meltalor.swt.editors;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class TextEditDialog extends Dialog {
    private Text textField;
    private String enteredText;
    /**
     * Package-visible so the ModifiedFlagListener, which receives this dialog, can set it. Nothing
     * in this class writes it after initialization.
     */
    boolean modified = false;
    private final String initialText;
    private final boolean editable;

    public TextEditDialog(Shell shell, String initialText, boolean editable) {
        super(shell);
        this.initialText = initialText;
        this.editable = editable;
        setBlockOnOpen(true);
        setShellStyle(SWT.SHEET | SWT.PRIMARY_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
        // create() builds the shell, text field and buttons now, so textField is non-null in the
        // next lines and getShell works before open.
        create();
        applyFonts();
        textField.setEditable(editable);
        textField.setTextLimit(TextFactory.MAX_LENGTH);
    }

    private void applyFonts() {
        Font f = Fonts.getButtonFont();
        // Cancel exists in both button layouts. OK exists only when the dialog is editable, hence
        // the null check.
        getButton(IDialogConstants.CANCEL_ID).setFont(f);
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            okButton.setFont(f);
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        if (editable) {
            super.createButtonsForButtonBar(parent);
        } else {
            // In read-only mode a single Close button uses CANCEL_ID and is the default, so
            // closing with it returns CANCEL.
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
        }
    }

    public String getEnteredText() {
        return enteredText;
    }

    @Override
    public int open() {
        // Selection and focus are set before super.open, which blocks the caller until the dialog
        // closes.
        textField.selectAll();
        textField.setFocus();
        return super.open();
    }

    @Override
    public boolean close() {
        if (isModified()) {
            MessageBox box = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
            box.setMessage("Text has been modified." + LineBreakConstants.LINE_BREAK + "" + "Are you sure you want to cancel?");
            box.setText("Confirm Cancel");
            int result = box.open();
            // Any answer other than Yes returns false, which keeps the dialog open with its text
            // intact.
            if (result != SWT.YES) {
                return false;
            }
        }
        // Read before super.close disposes the Text widget. It is also captured on cancel, so
        // callers check the return code before using it.
        enteredText = textField.getText();
        return super.close();
    }

    private boolean isModified() {
        // OK never prompts. Cancel, Close or the window's close button prompt only after an edit.
        return modified && this.getReturnCode() != OK;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = (GridLayout) composite.getLayout();

        int xMargin = 0;
        if (SwtHackUtils.isMac) {
            layout.marginTop = 20;
            xMargin = 20;
            layout.marginWidth = xMargin;
        } else {
            // Outside macOS the top margin takes the old marginHeight and marginHeight then
            // becomes 0, leaving no bottom margin. On macOS the top and side margins are 20
            // pixels.
            layout.marginTop = layout.marginHeight;
        }
        layout.marginHeight = 0;

        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.widthHint = 390 ;
        layoutData.heightHint = 150;
        textField = new Text(composite, //
            SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        textField.setLayoutData(layoutData);
        textField.setText(initialText);
        textField.setFont(Fonts.getDialogFont());

        textField.addModifyListener(new ModifiedFlagListener(this));
        addCustomControls(composite);
        return composite;
    }

    /**
     * Hook for subclasses to add controls below the text field.
     */
    protected void addCustomControls(Composite parent) {
    }
}
