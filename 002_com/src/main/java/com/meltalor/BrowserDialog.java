/*
 * A progress dialog that, while building its content area, creates an SWT browser kept out of the
 * layout and attaches the supplied progress listener to it.
 */
package com.meltalor;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

final class BrowserDialog extends ProgressMonitorDialog {

	final Browser[] browsers;
	final BrowserProgressListener listener;

	BrowserDialog(Shell shell,Browser[] browsers,BrowserProgressListener listener) {
		super(shell);
		this.browsers = browsers;
		this.listener = listener;
    }
	
	@Override
	protected void createDialogAndButtonArea(Composite parent) {
		super.createDialogAndButtonArea(parent);
	
		try {
			// The browser goes into slot 0 of the caller's array so the caller can reach it; if
			// SWT cannot create one, the slot keeps whatever it held before.
			browsers[0] = new Browser(parent,0);
			browsers[0].addProgressListener(listener);
			GridData gd = new GridData();
			// Excluding it from the grid layout keeps the browser from taking any visible space.
			gd.exclude = true;
			browsers[0].setLayoutData(gd);
		} catch (SWTError e) {
			System.out.println("Failed to instantiate");
		}
    }
}
