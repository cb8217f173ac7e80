/*
 * Dialog action labelled Register Purchase that opens an OkDialog and is enabled only while
 * Registration reports a trial; it has no icon on Mac and the KEY icon elsewhere.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.Registration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

final class RegisterPurchaseAction extends DialogAction
{
	RegisterPurchaseAction(IShellProvider parent)
	{
		super("&Register Purchase...", parent);
		// Enablement is computed once here; updateEnabled recomputes it from the current trial
		// state whenever it is called again.
		updateEnabled();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		if (SwtHackUtils.isMac)
		{
			return null;
		}
		return IconLoader.getIcon(ImageResource.KEY);
	}

	final void updateEnabled()
	{
		final boolean buyEnabled = Registration.isTrial();
		setEnabled(buyEnabled);
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new OkDialog(this, shell);
	}
}
