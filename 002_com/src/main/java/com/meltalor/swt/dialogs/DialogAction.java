/*
 * Menu or toolbar action that opens a dialog built by a subclass.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

public abstract class DialogAction extends Action {

	final IShellProvider shellProvider;

	public DialogAction(String text, IShellProvider shellProvider) {
		super(text);
		// A null provider is rejected here with IllegalArgumentException.
		Validate.notNull(shellProvider);
		this.shellProvider = shellProvider;
	}

	/**
	 * The shell is looked up when the action runs, not when it is built, and the task opens on
	 * that shell's display.
	 */
	@Override public void run() {new DialogTask(this).open(shellProvider.getShell().getDisplay());}

	protected abstract Dialog createDialog(Shell shell);

}
