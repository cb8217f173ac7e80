package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.VatBox;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The second page of the VAT return wizard: the period and one row per box of the return, drawn
 * as a bordered form with a drop shadow. The wizard fills the figures in populateReport.
 */
class VatReturnPage extends WizardPage {
    final VatReturnWizard owner;

    VatReturnPage(VatReturnWizard owner, String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
        this.owner = owner;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 15;
        layout.marginWidth = 25;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        owner.periodLabel = new Label(composite, SWT.NONE);
        owner.periodLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Color foreground = new Color(parent.getDisplay(), 0, 0, 0);
        Color background = new Color(parent.getDisplay(), 255, 255, 255);
        Color border = new Color(parent.getDisplay(), 128, 128, 128);
        Color shadow = new Color(parent.getDisplay(), 200, 200, 200);
        composite.addDisposeListener(new ColorDisposeListener(this, foreground, background, border, shadow));

        Composite form = new Composite(composite, SWT.NONE);
        form.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        GridLayout formLayout = new GridLayout(2, false);
        formLayout.marginWidth = 10;
        formLayout.marginHeight = 8;
        form.setLayout(formLayout);
        form.setBackground(background);
        form.setForeground(foreground);
        // The form stands as a white sheet on a grey page; its outline and drop shadow are
        // painted on the parent, around the form's bounds.
        composite.setBackground(shadow);
        owner.periodLabel.setBackground(shadow);
        composite.addPaintListener(new BorderPainter(this, form, border));

        // One row per box, in the order of VatBox.copyValues(), as populateReport reads them.
        owner.rows.clear();
        VatBox[] boxes = VatBox.copyValues();
        for (int i = 0; i < boxes.length; i++)
            owner.rows.add(new SummaryRow(form, boxes[i].label));

        setControl(composite);
    }
}
