/*
 * Redo command on the open document's command history, enabled only while a document is open and
 * has something to redo.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;
import org.eclipse.swt.SWT;

class ForwardAction extends ObservableAction {

	final QuoteController menu;
	
	ForwardAction(QuoteController menu, String label, DocumentController owner) {
		super(label, owner);
		this.menu = menu;
	}

	@Override
	protected void doExecute() {
		menu.host.getOpenDocument().commands.redo();
	}

	@Override
	public boolean isAvailable() {
		// isOpen is tested first, so getOpenDocument is not reached when no document is open.
		return menu.host.isOpen() && menu.host.getOpenDocument().commands.canRedo();
	}

	@Override
	public ImageResource selectIcon(boolean hasTabs, boolean large) {
		if (large) {
			return hasTabs ? ImageResource.FORWARD_LARGE : ImageResource.FORWARD_LARGE_DISABLED; 
		}
		// Small icons are used only without tabs; with tabs, no small icon is given.
		return hasTabs ? null : ImageResource.FORWARD;
	}

	// Alt+Right Arrow
	@Override
	public int getAccelerator() {
		return SWT.ALT | SWT.ARROW_RIGHT;
	}

	// Command+]
	@Override
	public int getMacAccelerator() {
		return SWT.COMMAND | ']';
	}

	
}
