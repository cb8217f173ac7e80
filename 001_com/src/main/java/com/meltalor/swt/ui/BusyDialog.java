/*
 * Base for dialogs opened under a busy cursor: subclasses build the dialog, and open hands this
 * object to a DialogOpener run through BusyIndicator.showWhile.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

public abstract class BusyDialog
{

    /**
     * Creates the dialog for display
     */
    public abstract Dialog createDialog();

    public void open(Display dsp) {
        BusyIndicator.showWhile(dsp, new DialogOpener(this));
    }
}
