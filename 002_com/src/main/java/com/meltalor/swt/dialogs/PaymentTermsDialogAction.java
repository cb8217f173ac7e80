/*
 * Dialog action that opens a PaymentTermsDialog on the given shell, passing it the payment terms
 * read from the owner's document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.PaymentTermsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PaymentTermsDialogAction extends DialogAction
{
	final MainController owner;

	PaymentTermsDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new PaymentTermsDialog(shell, owner.context.getPaymentTerms());
	}
}
