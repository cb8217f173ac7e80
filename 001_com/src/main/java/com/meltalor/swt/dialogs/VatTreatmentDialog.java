/*
 * Builds a two-column form from a VatTreatmentEditor and redraws it from the editor through
 * refreshFields; validate simply redraws. Radio buttons are made from vatChoice's labels and carry
 * their index, and the rate field, the flat rate field and the check box have listeners that take
 * this dialog. OK first forces focus out of the active field, then applies the editor and closes.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatTreatmentEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import java.util.List;

import org.apache.commons.lang.Validate;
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
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

/**
 * The VAT treatment of a line: one radio per treatment the trade allows, the VAT rate where the
 * treatment takes one, and the flat rate of the Flat Rate Scheme. OK hands the treatment to the
 * editor's listeners.
 */
public class VatTreatmentDialog extends Dialog {
    final VatTreatmentEditor transaction;
    Button[] treatmentButtons;
    Text rateText;
    Button flatRateCheckbox;
    Text flatRateText;
    private Link helpLink;

    public VatTreatmentDialog(Shell parentShell, VatTreatmentEditor transaction) {
        super(parentShell);
        Validate.notNull(transaction);
        this.transaction = transaction;
        // create() builds the area and the buttons, so the fields and the OK and Cancel buttons
        // exist before they are styled and filled. pack comes last so the shell fits the filled-in
        // help text.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("VAT Treatment");
        refreshFields();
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

        Label ruleLabel = new Label(container, SWT.NONE);
        ruleLabel.setText(transaction.getRuleDescription());
        ruleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // There is one radio per label, in list order. refreshFields selects button i when
        // vatChoice.getIndex() equals i, so button order must match the list order.
        List labels = transaction.vatChoice.view();
        treatmentButtons = new Button[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            treatmentButtons[i] = new Button(container, SWT.RADIO);
            treatmentButtons[i].setText((String) labels.get(i));
            treatmentButtons[i].setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
            treatmentButtons[i].addSelectionListener(new IndexSelectionAdapter(this, i));
        }

        new Label(container, SWT.NONE).setText("VAT Rate:");
        rateText = new Text(container, SWT.BORDER);
        GridData rateData = new GridData();
        rateData.widthHint = 60;
        rateText.setLayoutData(rateData);
        rateText.addFocusListener(new FocusCommitListener2(this));

        flatRateCheckbox = new Button(container, SWT.CHECK);
        flatRateCheckbox.setText("Flat Rate:");
        flatRateCheckbox.setToolTipText(transaction.getFlatRateHelp());
        flatRateCheckbox.addSelectionListener(new FlatRateCheckListener(this));
        flatRateText = new Text(container, SWT.BORDER);
        GridData flatRateData = new GridData();
        flatRateData.widthHint = 60;
        flatRateText.setLayoutData(flatRateData);
        flatRateText.addFocusListener(new TextFocusLostHandler(this));

        helpLink = new Link(container, SWT.WRAP);
        GridData helpData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        // Without a width hint the wrapping link would size itself to its text on one line; 380
        // pixels caps that width so long help text wraps.
        helpData.widthHint = 380;
        helpLink.setLayoutData(helpData);
        helpLink.addSelectionListener(new TreatmentHelpListener(this));

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    /**
     * Shows the editor again: the selected treatment, its rate (editable only when the treatment
     * takes one) and the flat rate (editable only while the scheme is on).
     */
    final void refreshFields() {
        // An index outside 0 to length-1 leaves every radio unselected, and all radios are
        // disabled together while the treatment is fixed.
        int selected = transaction.vatChoice.getIndex();
        for (int i = 0; i < treatmentButtons.length; i++) {
            treatmentButtons[i].setSelection(i == selected);
            treatmentButtons[i].setEnabled(!transaction.isFixedTreatment());
        }
        rateText.setText(transaction.getCodeText());
        // The null check comes first so isVatAllowed is never called without a selected treatment;
        // with none, the rate field is disabled.
        rateText.setEnabled(transaction.getSelectedTreatment() != null
                && transaction.isVatAllowed(transaction.getSelectedTreatment()));
        flatRateCheckbox.setSelection(transaction.isCustomEnabled());
        flatRateText.setText(transaction.getCustomCodeText());
        flatRateText.setEnabled(transaction.isCustomCodeAllowed());
        String help = transaction.getHelpText();
        // Link.setText refuses null, so a missing help text becomes an empty link.
        helpLink.setText(help == null ? "" : help);
        // Re-laying out the container lets the link wrap its new text across lines. The shell
        // itself is resized only by the pack in the constructor.
        helpLink.getParent().layout();
    }

    final void validate() {
        refreshFields();
    }

    @Override
    protected void okPressed() {
        // Focus-lost handlers of the active field store its text first.
        SwtHackUtils.forceFocusOut(getShell());
        // apply runs only after the focus-out, so a value typed but not yet committed reaches the
        // editor.
        transaction.apply();
        super.okPressed();
    }
}
