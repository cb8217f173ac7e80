/*
 * Frees the owner's two images when the owner widget is disposed.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {

	final AnimatedButton owner;

	DisposeHandler(AnimatedButton owner) {this.owner = owner;}

	@Override public void widgetDisposed(DisposeEvent e) {
		// SWT images hold native resources that are only freed by dispose.
		owner.tileImage.dispose();
		owner.overlayImage.dispose();
	}

}
