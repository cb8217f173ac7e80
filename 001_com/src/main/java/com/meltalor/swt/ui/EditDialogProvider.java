/*
 * Supplies the edit dialog for a reconcile action. The dialog is a bank account dialog parented on
 * the main window's currently active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.BankAccountDialog;
import com.meltalor.a.editors.ReconcileAction;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class EditDialogProvider extends DialogActionBase {
		final MainWindow owner;

		EditDialogProvider(MainWindow owner, IShellProvider shellProvider) {
			super(shellProvider);
			this.owner = owner;
		}

		protected Dialog createEditDialog(ReconcileAction action) {
			return new BankAccountDialog(owner.getActiveShell(), action);
		}

		@Override
		protected Dialog createDialog(Object item) {
			// The cast means only ReconcileAction items are accepted; any other type throws
			// ClassCastException.
			return createEditDialog((ReconcileAction) item);
		}
	}
