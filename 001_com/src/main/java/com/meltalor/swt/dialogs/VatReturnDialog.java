/*
 * Hosts a VatReturnWizard for a VatPaymentEditor and turns the Next button into the only way
 * forward: Finish and the progress monitor are hidden, updateButtons labels Next as Finish on a
 * page that cannot flip onward, and nextPressed then finishes instead of advancing. The
 * constructor calls create() before sizing the shell, styling the buttons and adding the page
 * listeners and the wizard's on-finish callback, all of which receive this dialog and vatReturn.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;

/**
 * The main window of the Vat return form.
 *
 */
public class VatReturnDialog extends WizardDialog {
    final private VatPaymentEditor vatReturn;

    public VatReturnDialog(final Shell shell, final VatPaymentEditor vatReturn) {
        super(shell, new VatReturnWizard());
		Validate.notNull(vatReturn);
		this.vatReturn = vatReturn;
        // Builds the shell and button bar, so getShell and getButtonBar below are usable.
        create();
		getShell().setImages(shell.getImages());
		getShell().setSize(520, 455);

		styleButtonBar();
		WindowLayouts.persistShell(getShell(), "VatReturnWizard");
		addPageChangingListener(new ReportPageChangeListener(this, vatReturn));
		addPageChangedListener(new ReportPageChangeListener2(this, vatReturn));
		((VatReturnWizard) getWizard()).setOnFinish(new CallbackRunnable(this, vatReturn));
	}

	private void styleButtonBar() {
		WidgetUtils.setFontRecursive(getButtonBar(), Fonts.getButtonFont());
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);

		// Takes the dialog area's second child to be the page container with a
		// PageContainerFillLayout and zeroes its margins so pages fill it; a different child
		// layout fails the cast.
		final PageContainerFillLayout layout = (PageContainerFillLayout) ((Composite) composite.getChildren()[1])
				.getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		WidgetUtils.setControlVisible((ProgressMonitorPart) getProgressMonitor(), false);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Finish is hidden because Next also finishes the wizard on its last page.
		WidgetUtils.setControlVisible(getButton(IDialogConstants.FINISH_ID), false);
	}

	/**
	 * Updated the button bar to handle next/finish semantics.
	 */
	@Override
	public void updateButtons() {
		// Runs after super so it overrides it: Next is always enabled and the default button, and
		// on a page where canFlipToNextPage is false it reads Finish.
		super.updateButtons();
		final Button next = getButton(IDialogConstants.NEXT_ID);
		next.setEnabled(true);
		getShell().setDefaultButton(next);
		if (getCurrentPage().canFlipToNextPage()) {
			next.setText(IDialogConstants.NEXT_LABEL);
		} else {
			next.setText(IDialogConstants.FINISH_LABEL);
		}
	}

	/**
	 * Sets the message font on the wizard's message text.
	 */
	@Override
	protected Control createContents(final Composite parent) {
		final Composite control = (Composite) super.createContents(parent);
		// Takes the fifth child of the contents to be the message Text and gives it the font
		// registered as "com.meltalor.messagefont".
		final Text label = (Text) control.getChildren()[4];
		label.setFont(JFaceResources.getFont("com.meltalor.messagefont"));
		return control;
	}

	/**
	 * Finishes the wizard when the current page cannot flip to a next page.
	 */
	@Override
	protected void nextPressed() {
		// Example: on the last page canFlipToNextPage is false, so pressing the button labelled
		// Finish calls finishPressed instead of moving on.
		if (getCurrentPage().canFlipToNextPage()) {
			super.nextPressed();
		} else {
			super.finishPressed();
		}
	}

	public VatPaymentEditor getVatReturn() {
		return vatReturn;
	}

	/**
	 * Public, so the page listeners (ReportPageChangeListener2) reach the VatReturnWizard.
	 */
	@Override
	public IWizard getWizard() {
		return super.getWizard();
	}
}
