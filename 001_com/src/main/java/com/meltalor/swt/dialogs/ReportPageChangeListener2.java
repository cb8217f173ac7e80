/*
 * Page listener for the VAT return wizard dialog. When the page named "ReportPage" becomes
 * current, it sets the VAT payment editor's details to the wizard model's period and then fills
 * the report from that editor's model. Changes to other pages are ignored.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;

import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.report2.DateRange;

class ReportPageChangeListener2 implements IPageChangedListener {

    final VatPaymentEditor vatReturn;
    final VatReturnDialog wizard;
    ReportPageChangeListener2(VatReturnDialog wizard, VatPaymentEditor vatReturn) {
        this.wizard = wizard;
        this.vatReturn = vatReturn;
    }

    public void pageChanged(PageChangedEvent event) {
        final IWizardPage currentPage = wizard.getCurrentPage();
        if (currentPage.getName().equals("ReportPage")) {
            final VatReturnWizard vatWizard = (VatReturnWizard)wizard.getWizard();
            final DateRange dates = vatWizard.model.getPeriod();
            vatReturn.setDetails(dates);
            vatWizard.populateReport(vatReturn.getEditorModel());
        }
    }

}
