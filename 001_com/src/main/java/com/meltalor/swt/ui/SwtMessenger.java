/*
 * Implements AccessControl with modal SWT message boxes on one shell. Question and confirmation
 * methods return true only when the accepting button is pressed. Plain messages block until
 * dismissed. showErrorSync hands the work to the display thread and waits for it.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.AccessControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SwtMessenger implements AccessControl {
	private Shell shell;
	private boolean lastResult;

	public SwtMessenger(Shell shell) {
		this.shell = shell;
	}

	public boolean confirmOkCancel(String message, String title) {
		// Warning icon with OK and Cancel; only OK counts as acceptance.
		return showBox(message, title, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL, SWT.OK);
	}

	/**
	 * Identical to confirmOkCancel.
	 */
	public boolean confirm(String message, String title) {
		return confirmOkCancel(message, title);
	}

	public void showError(String message, String title) {
		showMessageWithStyle(message, title, SWT.ICON_ERROR);
	}

	public void showMessage(String message, String title) {
		showMessageWithStyle(message, title, SWT.ICON_INFORMATION);
	}

	public void inform(String message, String title) {
		// Same as showMessage: information icon with a single OK button.
		showMessageWithStyle(message, title, SWT.ICON_INFORMATION);
	}

	public boolean askQuestion(String message, String title) {
		// Only Yes counts as acceptance; No gives false.
		return showBox(message, title, SWT.ICON_QUESTION | SWT.YES | SWT.NO, SWT.YES);
	}

	/**
	 * acceptButton is compared for equality with the id of the button pressed, not tested as a bit
	 * mask.
	 */
	private boolean showBox(String message, String title, int style, int acceptButton) {
		MessageBox box = new MessageBox(shell, style);
		box.setMessage(message);
		box.setText(title);
		// open() blocks until the box closes and returns the pressed button's id, so a Yes/No box
		// answered Yes yields true.
		lastResult = box.open() == acceptButton;
		return lastResult;
	}

	public void showErrorSync(String message, String title) {
		// syncExec runs the task on the UI thread and blocks the caller until it finishes, so this
		// can be called from a background thread.
		shell.getDisplay().syncExec(new ShowMessageTask(this, message, title));
	}

	public void showWarning(String message, String title) {
		showMessageWithStyle(message, title, SWT.ICON_WARNING);
	}

	final void showMessageWithStyle(String message, String title, int messageStyle) {
		// An OK button is always added to whatever icon style is passed.
		MessageBox box = new MessageBox(shell, messageStyle | SWT.OK);
		box.setMessage(message);
		box.setText(title);
		box.open();
	}
}
