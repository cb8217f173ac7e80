/*
 * Provides a sheet-style dialog that hosts a VatPeriodComposite editing options.getState(). Only
 * OK calls options.refresh, after moving focus out of the shell, and then closes. Cancel closes
 * without refreshing.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.ReportHolder;
import com.meltalor.swt.Fonts;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ReportOptionsDialog extends Dialog {	
	public ReportOptionsDialog(final Shell parent, ReportHolder options) {
		super(parent);
		setShellStyle(this.getShellStyle() | SWT.SHEET);
		// options must be set before create(), because createDialogArea passes its state to the
		// composite.
		Validate.notNull(options);
		this.options = options;
		create();
		setButtonFonts();
		getShell().setImages(parent.getImages());
		getShell().pack();
		getShell().setText("Report Options");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayoutData(new GridData( 
				GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));
		final FillLayout fillLayout = new FillLayout();
		// The same 14 px margin on every side, since offsetY is defined as offsetX.
		fillLayout.marginHeight = offsetY;
		fillLayout.marginWidth  = offsetX;
		comp.setLayout(fillLayout);
		
		// The composite is the only child of the fill layout, so it fills the area inside the
		// margins.
		new VatPeriodComposite(comp, options.getState());
		
		return comp;
	}

	@Override
	protected void okPressed() {
		// move focus out of the shell before applying the options.
		SwtHackUtils.forceFocusOut(getShell());
		// Refreshing happens only on the OK path, after focus has left the shell.
		options.refresh();
		super.okPressed();
	}

	private void setButtonFonts() {
		getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
		getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
	}

	private static final int offsetX = 14;
	private static final int offsetY = offsetX;
	private final ReportHolder options;
}
