/*
 * For each event, casts the value to EncodedImage and runs an AddItemRunnable for it, built with
 * this listener, under SWT's busy cursor on the given display.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import com.meltalor.document.SelectionStore;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.util.Listener2;

class BusyDisplayListener implements Listener2 {
	final Display display;
	final SelectionStore templateStore;

	BusyDisplayListener(final Display display, final SelectionStore templateStore) {
		this.display = display;
		this.templateStore = templateStore;
	}

	/**
	 * BusyIndicator.showWhile runs the runnable on the calling thread and returns only when it
	 * finishes; a non-EncodedImage value fails the cast in onEvent.
	 */
	public void runBusy(final EncodedImage imageDocument) {
		BusyIndicator.showWhile(display, new AddItemRunnable(this, imageDocument));
	}

	public void onEvent(final Object value) {
		runBusy((EncodedImage) value);
	}
}
