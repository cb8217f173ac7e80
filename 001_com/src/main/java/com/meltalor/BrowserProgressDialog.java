/*
 * A progress dialog that also creates a hidden SWT Browser and stores it in slot 0 of an array
 * shared with the caller, so the running task can reach it. The browser reports page-load progress
 * to the shared CompletionListener, which the task polls to know when loading has finished.
 */
package com.meltalor;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

class BrowserProgressDialog extends ProgressMonitorDialog {
    final Browser[] browsers;
    final CompletionListener progressListener;

    BrowserProgressDialog(Shell parent, Browser[] browsers, CompletionListener progressListener) {
        super(parent);
        this.browsers = browsers;
        this.progressListener = progressListener;
    }

    @Override
    protected void createDialogAndButtonArea(Composite parent) {
        super.createDialogAndButtonArea(parent);
        try {
            browsers[0] = new Browser(parent, SWT.NONE);
            browsers[0].addProgressListener(progressListener);
            GridData gd = new GridData();
            // With exclude set, the grid layout gives the browser no space, so it stays invisible
            // in the dialog.
            gd.exclude = true;
            browsers[0].setLayoutData(gd);
        } catch (SWTError e) {
            System.out.println("Failed to instantiate");
        }
    }
}
