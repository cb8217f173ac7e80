/*
 * Wizard page that builds its widgets into fields of the owning VatReturnWizard, so the wizard
 * holds the container, message label and record-payment checkbox and can read or change them
 * later. createControl must run before the wizard touches those fields.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class VatPaymentWizardPage extends WizardPage {

    final VatReturnWizard owner;

    VatPaymentWizardPage(VatReturnWizard owner, String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
        this.owner = owner;
    }

    public void createControl(Composite parent) {
        owner.container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 40;
        layout.marginWidth = 40;
        layout.verticalSpacing = 10;
        owner.container.setLayout(layout);

        owner.messageLabel = new Label(owner.container, SWT.WRAP);
        GridData gridData = new GridData();
        // Fixing the width makes SWT.WRAP break the message at 440 pixels rather than widening the
        // page.
        gridData.widthHint = 440;
        owner.messageLabel.setLayoutData(gridData);

        owner.recordPaymentButton = new Button(owner.container, SWT.CHECK);
        owner.recordPaymentButton.setText("Record a new VAT return payment");
        // The page control is set before showMessage runs, so the message goes into a page whose
        // control is already in place.
        setControl(owner.container);
        // The doubled ampersand is how an SWT label shows one literal '&'; a single one would be
        // read as a mnemonic marker.
        owner.showMessage(
                "Your VAT return indicates that {0} is due to be paid to HM Revenue && Customs.  To record this payment now, tick the option below.",
                "\u00a39,999,999.00", true);
    }
}
