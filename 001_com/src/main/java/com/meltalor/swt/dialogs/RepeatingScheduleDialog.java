/*
 * Edits a RecurringEntry through a repeat checkbox, frequency and day combos, a start-date combo
 * and an error line. The constructor builds the shell, registers UpdateCallback on the schedule's
 * date changes, and fills the widgets with refresh. The widget listeners are separate classes
 * holding this dialog. refresh raises updating while it writes to the widgets. On OK, focus is
 * forced out of the current field, the dialog stays open while getDateError reports an error, and
 * otherwise the changes are applied.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.RecurringEntry;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Sets the repeating schedule of a transaction: whether it repeats, how often, on which day and
 * from which date. OK hands the schedule (or none, when not repeating) to the entry's listeners.
 */
public class RepeatingScheduleDialog extends Dialog {
    /**
     * Validate.notNull in the constructor makes this non-null.
     */
    final RecurringEntry schedule;
    /** Set while the fields are filled from the schedule, so their events are not fed back. */
    boolean updating;
    Button repeatingCheckbox;
    private ListComboBox frequencyCombo;
    private ListComboBox dayCombo;
    private Label dayPrefixLabel;
    private Label dayLabel;
    private DateComboEditor startDateField;
    private CLabel messageLabel;

    public RepeatingScheduleDialog(Shell parentShell, RecurringEntry schedule) {
        super(parentShell);
        Validate.notNull(schedule);
        this.schedule = schedule;
        // Builds the widgets, so getButton, the listener registration and refresh below have
        // something to act on.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("Repeating Schedule");
        // Registered after create(), so the widgets already exist whenever the schedule reports a
        // date change.
        schedule.getDateChanges().addListener(new UpdateCallback(this));
        refresh();
        getShell().pack();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Four columns. Row two holds the Every label, the frequency combo, the day prefix and the
        // day combo. Row three holds a blank cell and then dayLabel across three columns. Row four
        // holds the Starting label and the date across three columns, and the message line spans
        // all four.
        GridLayout layout = new GridLayout(4, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        repeatingCheckbox = new Button(container, SWT.CHECK);
        repeatingCheckbox.setText("Repeat this transaction");
        // Spans all four columns, so it takes a whole row by itself.
        repeatingCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1));
        repeatingCheckbox.addSelectionListener(new SelectionSetter(this));

        new Label(container, SWT.NONE).setText("Every:");
        frequencyCombo = new ListComboBox(container, schedule.frequency);
        dayPrefixLabel = new Label(container, SWT.NONE);
        dayCombo = new ListComboBox(container, schedule.getDayOptions());
        // An empty cell that puts dayLabel under the frequency combo rather than at the start of
        // the row.
        new Label(container, SWT.NONE);
        dayLabel = new Label(container, SWT.NONE);
        dayLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        new Label(container, SWT.NONE).setText("Starting:");
        startDateField = new DateComboEditor(container, SWT.BORDER);
        GridData dateData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
        // A wider hint is used on Mac.
        dateData.widthHint = SwtHackUtils.isMac ? 110 : 95;
        startDateField.getCombo().setLayoutData(dateData);
        startDateField.getModel().addListener(new ForwardingListener(this));

        messageLabel = new CLabel(container, SWT.LEFT);
        // The standard JFace error icon, shown next to the date error text.
        messageLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
        messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        // Set after setFontRecursive, which would otherwise overwrite it with the dialog font.
        messageLabel.setFont(Fonts.getMessageFont());
        return container;
    }

    /**
     * Shows the schedule again; the frequency, day and date are editable only while it repeats.
     */
    final void refresh() {
        updating = true;
        // The finally block clears updating even if a widget call throws, so later user edits are
        // not ignored.
        try {
            boolean enabled = schedule.isEnabled();
            repeatingCheckbox.setSelection(enabled);
            frequencyCombo.refresh();
            dayCombo.refresh();
            dayPrefixLabel.setText(schedule.getDayPrefix());
            dayLabel.setText(schedule.getDayLabel());
            startDateField.setDateText(schedule.getStartDate());
            // Only these three fields follow isEnabled; the checkbox stays enabled so repeating
            // can be turned back on.
            frequencyCombo.getCombo().setEnabled(enabled);
            dayCombo.getCombo().setEnabled(enabled);
            startDateField.getCombo().setEnabled(enabled);
            String error = schedule.getDateError();
            // With no error, the label is hidden and its text is emptied.
            messageLabel.setVisible(error != null);
            messageLabel.setText(error == null ? "" : error);
            // The label texts can change width, so the container is laid out again.
            dayPrefixLabel.getParent().layout();
        } finally {
            updating = false;
        }
    }

    @Override
    protected void okPressed() {
        // Done first, so the error below is read only after focus has left the field being edited.
        SwtHackUtils.forceFocusOut(getShell());
        String error = schedule.getDateError();
        // With an error, the message is shown and the dialog stays open without applying anything.
        if (error != null) {
            WidgetUtils.showMessage(getShell(), "Error", error);
            return;
        }
        // Reached only when there is no date error; this class never calls applyChanges on Cancel.
        schedule.applyChanges();
        super.okPressed();
    }
}
