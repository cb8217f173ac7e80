/*
 * Wizard page that shows the VAT return period. It wraps a VatPeriodComposite, bound to the
 * wizard's shared model, in a padded composite and registers that composite as the page control.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

class SummaryWizardPage extends WizardPage {

    SummaryWizardPage(VatReturnWizard owner, String pageName,
	    String title, ImageDescriptor titleImage) {
	super(pageName, title, titleImage);
	this.owner = owner;
    }
    
    @Override
    public void createControl(Composite parent) {
	final Composite composite = new Composite(parent, SWT.NONE);
	GridLayout layout = new GridLayout();
	// Margins of 40 pixels above and below and 20 at the sides.
	layout.marginHeight = 40;
	layout.marginWidth = 20;
	composite.setLayout(layout);
	
	VatPeriodComposite vatPeriodComposite = new VatPeriodComposite(
		composite, owner.model);
	
	GridData gridData = new GridData();
	// Taking the spare width with CENTER alignment keeps the period composite centred as the page
	// widens.
	gridData.grabExcessHorizontalSpace = true;
	gridData.horizontalAlignment = SWT.CENTER;
	vatPeriodComposite.setLayoutData(gridData);
	
	// WizardPage expects createControl to set the control; without it the page has nothing to
	// show.
	setControl(composite);
    }

    private final VatReturnWizard owner;
}
