/*
 * Modal dialog for choosing default accounts, with one combo per row of an AccountRowsModel and
 * the model's current validation error shown below the combos. The constructor builds all widgets
 * at once with create(), registers a ChangeNotifier on the model's save listeners and calls
 * refresh. Refresh reloads every combo and shows or hides the error label with its separator. OK
 * saves only when the model reports no error, and closing asks the model to clear its change
 * listeners.
 */
package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.a.editors.AccountRowsModel;
import com.meltalor.a.editors.ColumnBinding;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.ui.WidgetUtils;

public class DefaultAccountsDialog extends Dialog {
    
    private final AccountRowsModel accounts;
    private CLabel errorLabel;
    private Label separator;
    /**
     * Holds one ComboEditor per account row, in the order of accounts.getRows(); refresh walks
     * this list to reload each combo.
     */
    private List rows = new ArrayList();

    public DefaultAccountsDialog(Shell parentShell, AccountRowsModel accounts) {
        super(parentShell);
        Validate.notNull(accounts);
        this.accounts = accounts;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() builds the shell, dialog area and buttons now, so errorLabel, separator and the
        // OK and Cancel buttons exist before refresh and applyButtonFonts use them.
        create();
        getShell().setText("Default Accounts");
        getShell().setImages(parentShell.getImages());
        accounts.getSaveListeners().addListener(new ChangeNotifier(this));
        refresh();
        applyButtonFonts();
    }
    
    /**
     * Both buttons get the button font on every platform; on Mac the OK button is also relabelled
     * Save.
     */
    private void applyButtonFonts() {
        final Font buttonFont = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
        getButton(IDialogConstants.OK_ID).setFont(buttonFont);
        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }        
    }
    
    /**
     * Reloads each combo from the model first. The error label and its separator are shown only
     * while findError returns a message; when there is no error, both are hidden and the label
     * keeps its last text.
     */
    final void refresh() {
        for (Iterator i = rows.iterator(); i.hasNext();) {
            ComboEditor combo = (ComboEditor)i.next();
            combo.refresh();
        }
        if (accounts.findError() == null) {
            errorLabel.setVisible(false);
            separator.setVisible(false);
        } else {
            errorLabel.setVisible(true);
            separator.setVisible(true);            
            errorLabel.setText(accounts.findError());
        }
    }

    protected Control createDialogArea(Composite parent) {
        Composite panel = (Composite)super.createDialogArea(parent);
        GridLayout gridLayout = new GridLayout(2, false);
        // On Mac the left, right and top margins are 20 pixels; on other platforms they are 15.
        int margin = SwtHackUtils.isMac ? 20 :  15;
        gridLayout.marginLeft = margin;
        gridLayout.marginRight = margin;
        gridLayout.marginTop = margin;
        // With marginHeight at zero, only marginTop pads the top and the bottom edge gets no
        // padding.
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 8;
        gridLayout.verticalSpacing = 12;
        panel.setLayout(gridLayout);
        
        Label topLabel = new Label(panel, SWT.LEFT);
        topLabel.setText("Select the default accounts for transactions:");
        WidgetUtils.setBoldFont(topLabel);
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        topLabel.setLayoutData(layoutData);
        
        createSeparator(panel);
        
        // Each account row fills one full grid row with two cells: a label with the row's name
        // followed by a colon, then a read-only combo bound to that row.
        for (Iterator iter = accounts.getRows().iterator(); iter.hasNext();) {
            ColumnBinding binding = (ColumnBinding)iter.next();
            Label label = new Label(panel, SWT.LEFT);
            label.setText(binding.getName() + ":");
            MotorVehicleSettings settings = new MotorVehicleSettings();
            settings.readOnly = true;
            ComboEditor combo = new ComboEditor(panel, binding.getBinding(), settings);
            GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.widthHint = 220;
            combo.setLayoutData(gridData);
            rows.add(combo);
        }
        // This second separator is kept in a field so refresh can hide it together with the error
        // label; the first separator, above the rows, is always visible.
        separator = createSeparator(panel);
        errorLabel = new CLabel(panel, SWT.NONE);
        GridData errorGridData = new GridData(GridData.FILL_HORIZONTAL);
        errorGridData.horizontalSpan = 2;
        errorLabel.setLayoutData(errorGridData);
        errorLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));

        // Runs after all children exist, so the dialog font reaches every label and combo created
        // above.
        WidgetUtils.setFontRecursive(panel, Fonts.getDialogFont());
        return panel;
    }
    
     private Label createSeparator(Composite panel) {
        Label sep = new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.horizontalSpan = 2;
        sep.setLayoutData(layoutData);
        return sep;
    }
    
    /**
     * Runs on every close path, including OK, Cancel and the window's close button, and clears the
     * model's change listeners before the shell is closed.
     */
    public boolean close() {
        accounts.clearChangeListeners();
        return super.close();
    }

    protected void okPressed() {
        // Focus is moved out of the current control first, so a value still being edited is
        // committed before the error check.
        SwtHackUtils.forceFocusOut(getShell());
        // Saves and closes only when there is no error. Otherwise the error is shown in a message
        // box and the dialog stays open.
        if (accounts.findError() == null) {
            accounts.saveAccounts();
            super.okPressed();
        } else {
            WidgetUtils.showMessage(getShell(), "Error", accounts.findError());
        }
    }

}
