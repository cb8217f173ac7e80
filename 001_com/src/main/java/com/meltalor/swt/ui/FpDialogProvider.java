/*
 * Dialog provider for report holders: createDialog casts its data to ReportHolder and builds a
 * report options dialog parented to the main window's active shell, not to the provider's own
 * shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.ReportHolder;
import com.meltalor.swt.dialogs.ReportOptionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class FpDialogProvider extends DialogActionBase {

	final MainWindow window;

	FpDialogProvider(final MainWindow window, final IShellProvider shellProvider) {
		super(shellProvider);
		this.window = window;
	}

	protected Dialog createReportDialog(final ReportHolder reportHolder) {
		return new ReportOptionsDialog(window.getActiveShell(), reportHolder);
	}

	@Override
	protected Dialog createDialog(final Object data) {
		// Data of any other type makes this cast throw ClassCastException.
		return createReportDialog((ReportHolder) data);
	}

}
