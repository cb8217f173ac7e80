/*
 * Progress task that saves the owner's document context under the given path, passing the task's
 * progress context on to saveAs.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Shell;

class NamedSaveTask extends ProgressTask
{
	final MainController owner;
	final String path;

	NamedSaveTask(MainController owner, Shell shell, String path) {
		super(shell);
		this.owner = owner;
		this.path = path;
	}

	@Override
	protected void execute(ProgressContext t)
	{
		owner.context.saveAs(path, t);
	}
}
