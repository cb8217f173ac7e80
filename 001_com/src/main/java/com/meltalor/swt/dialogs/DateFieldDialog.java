/*
 * Edits the dates of a DateFieldGroup, with one DateComboEditor for each slot. The constructor
 * sets the sheet style, calls create, and then fills the fields from the group with
 * updateFromDates. Each field gets a DateSlotListener that holds its index, and the error label is
 * refreshed from the group's validation error. OK saves the group only when it reports no error.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.editors.DateComboEditor;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Report options of a report that takes dates (trial balance, balance sheet): one date field per
 * slot of the group. OK saves only when every date is valid; otherwise the error is shown.
 */
public class DateFieldDialog extends Dialog {
    final DateFieldGroup dates;
    DateComboEditor[] dateFields;
    private CLabel messageLabel;

    public DateFieldDialog(Shell parentShell, DateFieldGroup dates) {
        super(parentShell);
        Validate.notNull(dates);
        // The shell style must be set before create, because create builds the shell with it.
        setShellStyle(getShellStyle() | SWT.SHEET);
        this.dates = dates;
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("Report Options");
        // This runs after create because dateFields and messageLabel stay null until
        // createDialogArea has run.
        updateFromDates();
        getShell().pack();
    }

    /**
     * Shows the group's dates and its first error, if any.
     */
    final void updateFromDates() {
        // Slot i of the group maps to dateFields[i]. The array was sized from dates.size() when
        // the area was built, so the group must not have grown since.
        for (int i = 0; i < dates.size(); i++)
            dateFields[i].setDateText(dates.getValue(i));
        String error = dates.getValidationError();
        // The label is hidden when there is no error and otherwise shows the error's text.
        messageLabel.setVisible(error != null);
        messageLabel.setText(error == null ? "" : error);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        // One date is labelled as the report's date; several are numbered.
        dateFields = new DateComboEditor[dates.size()];
        for (int i = 0; i < dates.size(); i++) {
            new Label(container, SWT.NONE).setText(
                    dates.size() > 1 ? "As of Date #" + (i + 1) + ":" : "As of Date:");
            dateFields[i] = new DateComboEditor(container, SWT.BORDER);
            GridData data = new GridData();
            // The field is 110 wide on the Mac and 95 elsewhere.
            data.widthHint = SwtHackUtils.isMac ? 110 : 95;
            dateFields[i].getCombo().setLayoutData(data);
            // The listener is given the slot index, which ties this field's model to slot i.
            dateFields[i].getModel().addListener(new DateSlotListener(this, i));
        }

        messageLabel = new CLabel(container, SWT.LEFT);
        messageLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        GridData messageData = new GridData(GridData.FILL_HORIZONTAL);
        messageData.horizontalSpan = 2;
        messageLabel.setLayoutData(messageData);

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        messageLabel.setFont(Fonts.getMessageFont());
        return container;
    }

    @Override
    protected void okPressed() {
        // Focus-lost handlers of the active field run before the dates are checked.
        SwtHackUtils.forceFocusOut(getShell());
        // The check runs after the forced focus-out, so it sees the text that was still being
        // typed.
        String error = dates.getValidationError();
        if (error != null) {
            // On error, the message is shown and return skips both save and super.okPressed, so
            // the dialog stays open with the group unchanged.
            WidgetUtils.showMessage(getShell(), "Error", error);
            return;
        }
        // The group is saved before super.okPressed closes the dialog.
        dates.save();
        super.okPressed();
    }
}
