/*
 * Dialog for choosing default accounts. The constructor calls create(), which runs
 * createDialogArea to add a label and a CheckableField for each account type in the model. It then
 * registers an AccountsListener on the model's change support and calls refresh, which reloads
 * every editor and shows the error row only while the model reports an error. OK saves the model
 * only when no error remains, and close disposes the model.
 */
package com.meltalor.swt.allocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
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

import com.meltalor.ui.actions.DefaultAccount;
import com.meltalor.ui.actions.DefaultAccountsModel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.dialogs.controls.CheckableField;
import com.meltalor.swt.dialogs.controls.FieldOptions;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.swt.dialogs.ShellBinder;

public class DefaultAccountsDialog extends Dialog {
    private final DefaultAccountsModel accounts;

    private CLabel errorLabel;

    private Label separator;

    /**
     * Filled in createDialogArea in the order of the model's account types; refresh walks this
     * list.
     */
    private List /* CheckableField */accountEditors = new ArrayList();

    public DefaultAccountsDialog(Shell parent, final DefaultAccountsModel accounts) {
        super(parent);

        Validate.notNull(accounts);

        this.accounts = accounts;

        // The style has to be set before create() builds the shell, because it only affects shells
        // created afterwards.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        // create() builds the dialog area, so errorLabel, separator and the editors exist before
        // refresh dereferences them below.
        create();
        ((ShellBinder) accounts.getView()).attach(getShell());

        getShell().setText("Default Accounts");
        getShell().setImages(parent.getImages());

        accounts.getChangeSupport().addListener(new AccountsListener(this));

        refresh();
        applyFonts();
    }

    private void applyFonts() {
        Font f = Fonts.buttonFont();
        getButton(CANCEL).setFont(f);
        getButton(OK).setFont(f);

        if (SwtHackUtils.isMac) {
            getButton(OK).setText("Save");
        }
    }

    final void refresh() {
        for (Iterator i = accountEditors.iterator(); i.hasNext();) {
            ((CheckableField) i.next()).refresh();
        }

        // A null error hides both the error label and the separator above it; any other value
        // shows both and puts the message in the label.
        if (accounts.getError() == null) {
            errorLabel.setVisible(false);
            separator.setVisible(false);
        } else {
            errorLabel.setVisible(true);
            separator.setVisible(true);
            errorLabel.setText(accounts.getError());
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite result = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout(2, false);
        // With marginHeight at 0, the top gap is exactly MAIN_MARGIN (20 on Mac, 15 elsewhere) and
        // no bottom margin is added above the button bar.
        final int MAIN_MARGIN = SwtHackUtils.isMac ? 20 : 15;
        layout.marginLeft = MAIN_MARGIN;
        layout.marginRight = MAIN_MARGIN;
        layout.marginTop = MAIN_MARGIN;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 8;
        layout.verticalSpacing = 12;
        result.setLayout(layout);

        Label label = new Label(result, SWT.LEFT);
        label.setText("Select the default accounts for transactions:");
        IconLoader.makeHeading(label);

        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);

        createSeparator(result);

        // Each account type adds two cells, a name label in column one and its editor in column
        // two, which keeps the two-column grid aligned.
        for (Iterator i = accounts.getAccountTypes().iterator(); i.hasNext();) {
            DefaultAccount type = (DefaultAccount) i.next();

            label = new Label(result, SWT.LEFT);
            label.setText(type.getName() + ":");

            final FieldOptions options = new FieldOptions();
            options.popupMode = true;

            final CheckableField editor = new CheckableField(result, type.getProperty(),
                    options);
            GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
            // The editor's preferred width is 220 pixels, and FILL_HORIZONTAL lets it grow when
            // the resizable dialog is widened.
            gridData1.widthHint = 220;
            editor.setLayoutData(gridData1);
            accountEditors.add(editor);
        }

        // separator and label below the editors, shown only while there is an error
        separator = createSeparator(result);

        errorLabel = new CLabel(result, SWT.NONE);
        GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
        gridData2.horizontalSpan = 2;
        errorLabel.setLayoutData(gridData2);
        // The image comes from the JFace image registry under its standard error-message key.
        errorLabel.setImage(JFaceResources
                .getImage("dialog_message_error_image"));

        IconLoader.applyFont(result, Fonts.dialogFont());

        return result;
    }

    private Label createSeparator(Composite result) {
        Label separator1 = new Label(result, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
        gridData1.horizontalSpan = 2;
        separator1.setLayoutData(gridData1);
        return separator1;
    }

    @Override
    public boolean close() {
        // JFace also calls close for Cancel and for closing the window, so the model is disposed
        // on every exit path.
        accounts.dispose();
        return super.close();
    }

    @Override
    protected void okPressed() {
        // Focus is moved off the shell first, so the error check runs after any focused field has
        // lost focus.
        SwtHackUtils.forceFocusOut(getShell());

        // When there is an error, the message is shown and the method returns without saving.
        if (accounts.getError() != null) {
            IconLoader.showError(getShell(), "Error", accounts.getError());
            return;
        }

        accounts.save();
    }
}
