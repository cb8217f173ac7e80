/*
 * Dialog where the user enters balances of outstanding invoices held in an AllocationModel. The
 * constructor creates the shell, subscribes a RefreshListener to the model's outcome event,
 * applies Mac fonts and refreshes once; refresh resets the table input to the model's rows and
 * shows or hides the error label from findError. OK forces focus out of the shell, then commits
 * the model and closes only when findError returns null; otherwise it shows the error and the
 * dialog stays open.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.a.editors.AllocationModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.editors.ComboSettingsOptions;
import com.meltalor.swt.editors.TableViewerFactory;

public class OpeningBalanceDialog extends Dialog {

    private final AllocationModel balances;
    private TableViewer table;
    private CLabel errorLabel;
    private Composite contentArea;

    protected OpeningBalanceDialog(Shell parent, AllocationModel balances) {
        super(parent);
        this.balances = balances;
        // Always resizable and opened as a sheet on the parent.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        // create() builds contentArea, table, errorLabel and the buttons; applyMacLayout and
        // refresh below use them, so both must run after it.
        create();
        getShell().setImages(parent.getImages());
        getShell().setText("Opening Balance");
        balances.getOutcome().addListener(new RefreshListener(this));
        applyMacLayout();
        refresh();
    }

    private void applyMacLayout() {
        if (SwtHackUtils.isMac) {
            WidgetUtils.setFontRecursive(contentArea, Fonts.getDialogFont());
            getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
            getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        }
    }

    final void refresh() {
        table.setInput(balances.getRows());
        // A null result from findError means no error and hides the label; any text is put into
        // the label and shown.
        if (null == balances.findError()) {
            errorLabel.setVisible(false);
        } else {
            errorLabel.setText(balances.findError());
            errorLabel.setVisible(true);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        contentArea = new Composite(parent, SWT.NONE);
        final GridLayout gridLayout = new GridLayout();
        if (SwtHackUtils.isMac) {
            gridLayout.marginWidth = 25;
            gridLayout.marginTop = 20;
            gridLayout.marginBottom = 0;
            gridLayout.verticalSpacing = 10;
        } else { // win/linux
            gridLayout.marginHeight = 0;
            gridLayout.marginTop = 15;
            gridLayout.marginWidth = 15;
            gridLayout.verticalSpacing = 7;
        }
        contentArea.setLayout(gridLayout);
        contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        new Label(contentArea, SWT.NONE).setText("Enter the balance of any outstanding invoices:");

        table = TableViewerFactory.createTableViewer(contentArea);

        table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        new ColumnEditor(this, table, SWT.LEFT, "Invoice Date", 100);  //$NON-NLS-1$
        // The VAT column exists only when the model is a refund, so refund tables show three
        // columns and others two.
        if (balances.isRefund) {
            new ItemValueColumn(this, table, new ComboSettingsOptions(), "VAT", 60);
        }
        new StringValueColumn(this, table, SWT.TRAIL, "Balance", 100);

        errorLabel = new CLabel(contentArea, SWT.NONE);
        errorLabel.setText("Error!");
        errorLabel.setImage(JFaceResources.getImage("dialog_message_error_image"));
        
        errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        return contentArea;
    }

    @Override
    protected Point getInitialSize() {
        return new Point(330, 250);
    }

    @Override
    protected void okPressed() {
        // Moves focus out of the shell first so any active cell editor's focus-out handling runs
        // before findError checks the balances.
        SwtHackUtils.forceFocusOut(getShell());
        String error = balances.findError();
        if (null == error) {
            balances.commit();
            super.okPressed();
        } else {
            WidgetUtils.showMessage(getShell(), "Error", error);
        }
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite composite = (Composite) super.createButtonBar(parent);
        if (SwtHackUtils.isMac) {
            GridLayout layout = (GridLayout) composite.getLayout();
            // On Mac the button bar gets 5 more pixels of side margin and keeps its vertical
            // margin only below: with a marginHeight of 5, top becomes 0, bottom 5 and height 0.
            layout.marginWidth += 5;
            layout.marginTop = 0;
            layout.marginBottom = layout.marginHeight;
            layout.marginHeight = 0;
        }
        return composite;
    }

}
