/*
 * Lets the user pick, with two radio buttons, how new transactions are dated, and reports the pick
 * through a listener set. The constructor builds the shell at once, so listeners can be added
 * through getDateHolder at any time before OK. Cancel fires nothing.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The default date of new transactions: today's date, or the date of the last transaction
 * entered. OK fires the choice (true for the last date entered) to the date holder's listeners.
 */
public class DefaultDateDialog extends Dialog {
    /**
     * Receives the choice on OK: true for the last date entered, false for today's date.
     */
    private final ListenerSet<Boolean> dateHolder = new ListenerSet<>();
    private final boolean lastEnteredDate;
    Button todayButton;
    Button lastEnteredButton;

    public DefaultDateDialog(Shell parentShell, boolean lastEnteredDate) {
        super(parentShell);
        this.lastEnteredDate = lastEnteredDate;
        // create() must run before getButton and getShell, which stay null until the shell and its
        // buttons exist.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("Default Date");
        getShell().pack();
    }

    /**
     * Callers get the set typed as ListenerRegistry to register on; only okPressed fires it.
     */
    public ListenerRegistry<Boolean> getDateHolder() {
        return dateHolder;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout();
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        new Label(container, SWT.NONE).setText("New transactions are dated with:");
        todayButton = new Button(container, SWT.RADIO);
        todayButton.setText("Today's date");
        // The two buttons start with opposite selections, so exactly one is selected when the
        // dialog opens.
        todayButton.setSelection(!lastEnteredDate);
        lastEnteredButton = new Button(container, SWT.RADIO);
        lastEnteredButton.setText("The date of the last transaction entered");
        lastEnteredButton.setSelection(lastEnteredDate);

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    @Override
    protected void okPressed() {
        // Read before super.okPressed, because that closes the shell and disposes the buttons, and
        // a disposed button cannot be queried.
        dateHolder.fire(Boolean.valueOf(lastEnteredButton.getSelection()));
        super.okPressed();
    }
}
