/*
 * Lets the user choose a bank account through a combo bound to the ReconcileAction's account
 * selector. OK pushes the combo's text into the action and calls reconcile, but does not close the
 * dialog itself. Closing comes through the CloseDialogCallback registered on the action's
 * listeners, and a RefreshListener2 is registered on its close listeners. reloadAccounts and
 * closeDialog give those callbacks access to the combo and to closing the dialog.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.ReconcileAction;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.ComboEditor;
import com.meltalor.swt.editors.MotorVehicleSettings;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Picks the bank account to reconcile. OK reconciles it: the action's listeners close this
 * dialog before the reconcile window opens; an unknown account leaves it open with the error.
 */
public class BankAccountDialog extends Dialog {
    final ReconcileAction action;
    private ComboEditor accountCombo;

    public BankAccountDialog(Shell parentShell, ReconcileAction action) {
        super(parentShell);
        Validate.notNull(action);
        this.action = action;
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        // The OK button is relabelled here, after create, because the button exists only from then
        // on.
        getButton(IDialogConstants.OK_ID).setText("Reconcile");
        getShell().setImages(parentShell.getImages());
        getShell().setText("Reconcile Bank Statement");
        action.getListeners().addListener(new CloseDialogCallback(this));
        action.getCloseListeners().addListener(new RefreshListener2(this));
        getShell().pack();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        new Label(container, SWT.NONE).setText("Bank Account:");
        MotorVehicleSettings settings = new MotorVehicleSettings();
        // allowNew is set on the settings before the combo is built from them.
        settings.allowNew = true;
        accountCombo = new ComboEditor(container, action.getAccountSelector(), settings);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // The combo fills the row's spare width, with a preferred width of 220.
        data.widthHint = 220;
        accountCombo.setLayoutData(data);

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    /**
     * Shows the accounts again after the chosen account changed.
     */
    final void reloadAccounts() {
        accountCombo.refresh();
    }

    final void closeDialog() {
        close();
    }

    @Override
    protected void okPressed() {
        // The combo's focus-lost handler hands its text to the action first.
        SwtHackUtils.forceFocusOut(getShell());
        // super.okPressed is never called, so the dialog stays open unless the action's listeners
        // close it, for example when the account is unknown.
        action.reconcile();
    }
}
