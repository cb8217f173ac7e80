/*
 * Progress task that saves the owner's document context through DocumentSaver, reporting into the
 * task's progress context.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.core.DocumentSaver;

import org.eclipse.swt.widgets.Shell;

class SaveTask extends ProgressTask
{
	final MainController owner;

	SaveTask(MainController owner, Shell shell) {
		super(shell);
		this.owner = owner;
	}

	@Override
	protected void execute(ProgressContext t)
	{
		DocumentSaver.save(owner.context, t);
	}
}
