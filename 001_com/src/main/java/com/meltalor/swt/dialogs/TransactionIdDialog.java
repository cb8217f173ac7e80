/*
 * Lists the numbering entries of a DocumentNumberingSettings in a three-column table and keeps the
 * OK button in step with the settings' validation error. The constructor builds the dialog, then
 * feeds the entries to the viewer and calls refreshContent. Each column object receives this
 * dialog, and OK saves the settings before the base class closes.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.DocumentNumberingSettings;
import com.meltalor.swt.editors.TableViewerFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The default ids: for each transaction type, the id format and the next number. An invalid row
 * shows its error and disables OK; OK saves all rows at once.
 */
public class TransactionIdDialog extends ValidatedDialog {
    final DocumentNumberingSettings settings;
    private TableViewer viewer;

    public TransactionIdDialog(Shell parentShell, DocumentNumberingSettings settings) {
        super(parentShell);
        this.settings = settings;
        // create() builds the main area and the button bar, so the viewer field and the OK button
        // exist only after this call; setInput and refreshContent must follow it.
        create();
        setTitle("Default Transaction IDs");
        getShell().setText("Default Transaction IDs");
        getShell().setImages(parentShell.getImages());
        viewer.setInput(settings.getEntries());
        refreshContent();
    }

    @Override
    protected Control createMainArea(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        panel.setLayout(layout);
        viewer = TableViewerFactory.createTableViewer(panel);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 220;
        viewer.getTable().setLayoutData(data);
        new CyColumnLabelProvider(this, viewer, SWT.LEFT, "Transaction Type", 160);
        new PaymentDescriptionColumn(this, viewer, SWT.LEFT, "ID Format", 120);
        new PaymentFieldColumn(this, viewer, SWT.RIGHT, "Next Number", 100);
        return panel;
    }

    /**
     * Shows the rows again and the first error, if any.
     */
    final void refreshContent() {
        viewer.refresh();
        String error = settings.getValidationError();
        setErrorMessage(error);
        // A null error means every row is valid; any error text keeps OK disabled until a later
        // refresh clears it.
        getButton(IDialogConstants.OK_ID).setEnabled(error == null);
    }

    @Override
    protected boolean validate() {
        return settings.isValid();
    }

    @Override
    protected void doOk() {
        // Saving comes before closing, and the base okPressed reaches here only when validate() is
        // true.
        settings.save();
        super.doOk();
    }
}
