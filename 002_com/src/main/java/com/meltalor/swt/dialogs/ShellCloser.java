/*
 * Closes a given shell when run.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Shell;

class ShellCloser implements Runnable {

	final Shell shell;
	final DialogHost owner;

	ShellCloser(DialogHost owner, Shell shell) {
		this.owner = owner;
		this.shell = shell;
	}

	/**
	 * Shell.close throws SWTException if the shell is already disposed.
	 */
	@Override public void run() {shell.close();}

}
