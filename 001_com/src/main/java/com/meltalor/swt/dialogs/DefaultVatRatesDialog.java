/*
 * Dialog for editing the standard and reduced VAT rates, with two text fields filled in from
 * TaxRate.standard() and TaxRate.reduced() through Formats.formatRate. On OK both fields are
 * parsed with Formats.parseRate. If either parse fails, an error message appears and the dialog
 * stays open; otherwise a SettingsRestoreTask runs with both rates under a busy cursor and the
 * dialog closes.
 */
package com.meltalor.swt.dialogs;

import java.text.ParseException;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.Formats;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class DefaultVatRatesDialog extends Dialog {

    private Text standardRateField;
    private Text reducedRateField;

    public DefaultVatRatesDialog(Shell parentShell) {
        super(parentShell);
        // create() builds the buttons first, because applyFonts changes them.
        create();
        applyFonts();
        getShell().setText("Default VAT Rates");
        getShell().setImages(parentShell.getImages());
    }

    /**
     * Only on Mac: both buttons get the button font and OK is relabelled Save.
     */
    private void applyFonts() {
        if (SwtHackUtils.isMac) {
            Font buttonFont = Fonts.getButtonFont();
            getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
            getButton(IDialogConstants.OK_ID).setFont(buttonFont);
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    protected Control createDialogArea(Composite parent) {
        Composite panel = (Composite)super.createDialogArea(parent);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginLeft = 15;
        gridLayout.marginRight = 15;
        gridLayout.marginTop = 15;
        gridLayout.marginBottom = 10;
        // With marginHeight at zero, the explicit top margin of 15 and bottom margin of 10 are the
        // only vertical padding.
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 8;
        gridLayout.verticalSpacing = 12;
        panel.setLayout(gridLayout);
        new Label(panel, SWT.NONE).setText("Standard VAT Rate:");
        standardRateField = createRateField(panel, TaxRate.standard());
        new Label(panel, SWT.NONE).setText("Reduced VAT Rate:");
        reducedRateField = createRateField(panel, TaxRate.reduced());
        return panel;
    }

    private Text createRateField(Composite parent, TaxRate value) {
        Text field = new Text(parent, SWT.BORDER);
        field.addFocusListener(new TrimFocusListener(this, field));
        field.setText(Formats.formatRate(value));
        GridData gridData = new GridData();
        gridData.widthHint = 60;
        field.setLayoutData(gridData);
        return field;
    }

    protected void okPressed() {
        try {
            // Both fields are parsed before anything is saved, so a bad value in either one leaves
            // both rates unsaved.
            saveRates(parseRateField(standardRateField), parseRateField(reducedRateField));
            super.okPressed();
        } catch (ParseException e) {
            WidgetUtils.showMessage(getShell(), "Error", "Invalid VAT Rate");
        }
    }

    private void saveRates(final TaxRate standardRate, final TaxRate reducedRate) {
        // showWhile runs the task synchronously on the display thread with a busy cursor, so the
        // dialog closes only after the rates have been handled.
        BusyIndicator.showWhile(getShell().getDisplay(), new SettingsRestoreTask(this, standardRate, reducedRate));
    }

    private TaxRate parseRateField(Text field) throws ParseException {
        return Formats.parseRate(field.getText());
    }

}
