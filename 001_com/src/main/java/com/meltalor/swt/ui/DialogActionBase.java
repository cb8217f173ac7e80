/*
 * Base for dialog providers: show pairs this provider with the data in a DialogSupplier and opens
 * it on the display of the injected shell provider's current shell. Subclasses build the actual
 * dialog in createDialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.HandlerFactory;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

public abstract class DialogActionBase implements HandlerFactory {

	private final IShellProvider shellProvider;

	public DialogActionBase(final IShellProvider shellProvider) {
		// Fails fast with IllegalArgumentException, so openDialog can rely on a provider.
		Validate.notNull(shellProvider);
		this.shellProvider = shellProvider;
	}

	public void show(final Object data) {
		openDialog(data);
	}

	private void openDialog(final Object data) {
		final DialogSupplier supplier = new DialogSupplier(this, data);
		supplier.open(shellProvider.getShell().getDisplay());
	}

	protected abstract Dialog createDialog(Object data);

}
