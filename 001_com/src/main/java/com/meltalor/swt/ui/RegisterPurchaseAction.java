/*
 * Menu action that opens the purchase registration dialog; it is enabled only while
 * Registration.isTrial() is true, and on Mac it has no icon.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.Registration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

final class RegisterPurchaseAction extends DialogAction {
    @Override public ImageDescriptor getImageDescriptor() {
        return SwtHackUtils.isMac ? null : WidgetUtils.getIconDescriptor(ImageResource.KEY);
    }

    RegisterPurchaseAction(IShellProvider parent) {
        super ("&Register Purchase...", parent);
        // updateEnabled is final, so this constructor call cannot reach a subclass override; a
        // later change in trial status takes effect only when updateEnabled is called again.
        updateEnabled();
    }

    final void updateEnabled() {
        setEnabled(Registration.isTrial());
    }

    @Override protected Dialog createDialog(Shell parentShell) {
        // The dialog gets this action as well as the shell.
        return new OkPressedDialog(this, parentShell);
    }
}
