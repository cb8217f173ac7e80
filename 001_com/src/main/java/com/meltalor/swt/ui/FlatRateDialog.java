/*
 * Edits an optional flat VAT rate in a modal dialog, with a checkbox that says whether the scheme
 * applies and a text field that holds the rate. The constructor builds the widgets at once through
 * create(), so the shell can be styled before it opens. The initial rate decides the checkbox and
 * the field text. okPressed turns the widgets back into a rate, and getRate reports that rate
 * after the dialog closes. If the dialog is cancelled, rate keeps its initial value.
 */
package com.meltalor.swt.ui;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.swt.Fonts;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The VAT Flat Rate Scheme of the company: whether it is used, and the flat rate. getRate() is
 * the rate as a fraction (0.12 for 12%), or null when the scheme is not used.
 */
public class FlatRateDialog extends Dialog {
    private BigDecimal rate;
    Button useFlatRateButton;
    Text rateText;

    public FlatRateDialog(Shell parentShell, BigDecimal rate) {
        super(parentShell);
        this.rate = rate;
        // create() must run before getButton and getShell, which return null until the button bar
        // and shell exist.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("Flat Rate Scheme");
        getShell().pack();
    }

    public BigDecimal getRate() {
        return rate;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        useFlatRateButton = new Button(container, SWT.CHECK);
        useFlatRateButton.setText("Use the Flat Rate Scheme for VAT");
        useFlatRateButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        // A null rate means the scheme is off, so the box starts unticked and the field starts
        // empty.
        useFlatRateButton.setSelection(rate != null);

        new Label(container, SWT.NONE).setText("Flat Rate:");
        rateText = new Text(container, SWT.BORDER);
        GridData rateData = new GridData();
        rateData.widthHint = 60;
        rateText.setLayoutData(rateData);
        rateText.setText(rate == null ? "" : Formats.formatRate(new TaxRate(rate)));

        Link aboutLink = new Link(container, SWT.NONE);
        aboutLink.setText("<a>About the Flat Rate Scheme</a>");
        aboutLink.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        aboutLink.addSelectionListener(new AboutSelectionListener(this));

        // This runs after all children exist, so the dialog font reaches every widget in the
        // container.
        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    @Override
    protected void okPressed() {
        // Unticked clears the rate; a rate that does not parse keeps the dialog open.
        if (!useFlatRateButton.getSelection()) {
            rate = null;
        } else {
            TaxRate parsed = Formats.tryParseRate(rateText.getText());
            if (parsed == null) {
                WidgetUtils.showMessage(getShell(), "Error", "Invalid Flat Rate: " + rateText.getText());
                return;
            }
            // Only a successful parse reaches this line, so rate is replaced only when the dialog
            // is about to close with OK.
            rate = parsed.getRate();
        }
        super.okPressed();
    }
}
