/*
 * Hooks wizard page changes for the VAT return dialog. Only a move from the page named
 * "ReportPage" to "PaymentPage" asks whether to save the detail report as a PDF. Answering Yes
 * runs ReloadRunnable under a busy cursor. No other move, including going back, is affected. The
 * change itself is never cancelled here.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;

class ReportPageChangeListener implements IPageChangingListener {
	
	ReportPageChangeListener(VatReturnDialog dialog, VatPaymentEditor vatReturn) {
		this.dialog = dialog;
		this.vatReturn = vatReturn;
	}
	
	public void handlePageChanging(final PageChangingEvent arg0) {
		// Both pages are assumed to be WizardPage instances; any other page type throws
		// ClassCastException.
		WizardPage current = (WizardPage) arg0.getCurrentPage();
		WizardPage target = (WizardPage) arg0.getTargetPage();
		// Names must match exactly, so going from PaymentPage back to ReportPage asks nothing.
		if (current.getName().equals("ReportPage") && target.getName().equals("PaymentPage")) {
			//
			// User is about to leave the report page, verify this is what they wanted to do:
			//
			final String prompt = 
				"The VAT Return Detail report shows how each box is calculated.  You " +
				"should keep a copy of this report for your records."       + LineBreakConstants.lineSeparator +
                LineBreakConstants.lineSeparator                            +
                "Do you want to save this report to a PDF file now? (Recommended)";
			final int response = WidgetUtils.showMessageBox(dialog.getShell(), 
					"Save VAT Details", prompt, SWT.ICON_QUESTION | SWT.NO | SWT.YES);
			
			
			// Answering No, or closing the box, just lets the page change go ahead without saving.
			if (response == SWT.YES) {
				BusyIndicator.showWhile(dialog.getShell().getDisplay(), new ReloadRunnable(this));
			}
		}
	}
	
	final VatReturnDialog dialog;
	final VatPaymentEditor vatReturn;
}
