/*
 * Error sink that, only while the owner is showing errors, runs an ErrorDisplay for the throwable
 * synchronously on the shell's display thread.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.ErrorSink;

class ErrorListener implements ErrorSink
{
	final MainController owner;

	ErrorListener(MainController owner) {
		this.owner = owner;
	}

	@Override
	public void onError(final Throwable e)
	{
		if (owner.isShowingErrors())
		{
			owner.getShell().getDisplay().syncExec(new ErrorDisplay(this, e));
		}
	}
}
