/*
 * Edits a VatAction through a rate text box and a flat-rate checkbox. The constructor calls
 * create, so the widgets exist before it styles the buttons and packs the shell. Each edit copies
 * both widgets into the model and enables OK according to the model's isValid. OK calls apply
 * before the dialog closes, and Cancel applies nothing.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatAction;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The VAT of an advance payment (the payment window's "VAT for Advance Payment..."): its VAT rate,
 * and whether that is the Flat Rate Scheme's rate on the whole amount. OK, offered while the rate
 * parses, hands both to the payment editor.
 */
public class AdvancePaymentVatDialog extends Dialog implements Listener {
    final VatAction model;
    Text rateText;
    Button flatRateCheckbox;

    public AdvancePaymentVatDialog(Shell parentShell, VatAction model) {
        super(parentShell);
        Validate.notNull(model);
        this.model = model;
        // create builds the dialog area and the button bar, so the getButton calls and font
        // settings must come after it.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("VAT for Advance Payment");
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

        new Label(container, SWT.NONE).setText("VAT Rate:");
        rateText = new Text(container, SWT.BORDER);
        GridData rateData = new GridData();
        rateData.widthHint = 60;
        rateText.setLayoutData(rateData);
        // The widgets start from the model's values, and each listener is added after its initial
        // value is set, so filling the widgets does not run handleEvent.
        rateText.setText(model.getRateText());
        rateText.addListener(SWT.Modify, this);

        flatRateCheckbox = new Button(container, SWT.CHECK);
        flatRateCheckbox.setText("Flat Rate Scheme (the rate is of the whole amount)");
        flatRateCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        flatRateCheckbox.setSelection(model.isFlatRate());
        flatRateCheckbox.addListener(SWT.Selection, this);

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    /**
     * Each change of the rate or the switch goes to the model at once.
     */
    public void handleEvent(Event event) {
        // Both values are copied on every event, whichever widget fired, so the model always holds
        // the pair as shown on screen.
        model.setRateText(rateText.getText());
        model.setFlatRate(flatRateCheckbox.getSelection());
        getButton(IDialogConstants.OK_ID).setEnabled(model.isValid());
    }

    @Override
    protected void okPressed() {
        // apply runs while the model still holds the last edited values; super.okPressed then
        // closes the dialog.
        model.apply();
        super.okPressed();
    }
}
