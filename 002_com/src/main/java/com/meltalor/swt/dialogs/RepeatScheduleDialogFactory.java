package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.RepeatSchedule;
import com.meltalor.swt.dialogs.allocation.RepeatScheduleDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a RepeatScheduleDialog on the given shell from a RepeatSchedule model.
 */
class RepeatScheduleDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    RepeatScheduleDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    protected Dialog createDialog(Shell shell, RepeatSchedule repeatSchedule) {
        return new RepeatScheduleDialog(shell, repeatSchedule);
    }

    /**
     * The cast selects the typed overload rather than recursing, and other model types throw
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (RepeatSchedule)model);
    }
}
