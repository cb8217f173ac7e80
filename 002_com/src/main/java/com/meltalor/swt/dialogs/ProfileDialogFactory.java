package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.ProfileModel;
import com.meltalor.swt.dialogs.allocation.ProfileDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a ProfileDialog on the given shell from a ProfileModel.
 */
class ProfileDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    ProfileDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    protected Dialog createDialog(Shell shell, ProfileModel profileModel) {
        return new ProfileDialog(shell, profileModel);
    }

    /**
     * The cast selects the typed overload rather than recursing, and other model types throw
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (ProfileModel)model);
    }
}
