/*
 * Undoes the last command of the open document when run. It reports itself available only while a
 * document is open and has something to undo, and it supplies its icon, status text and keyboard
 * shortcuts through the ObservableAction overrides.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;
import org.eclipse.swt.SWT;

class BackAction extends ObservableAction {

	final QuoteController owner;

	BackAction(QuoteController owner, String text, DocumentController source) {
		super(text, source);

		this.owner = owner;
	}

	@Override
	protected void doExecute() {
		owner.host.getOpenDocument().commands.undo();
	}

	@Override
	public boolean isAvailable() {
		// The open check comes first, so getOpenDocument() is never called while nothing is open.
		return owner.host.isOpen() && owner.host.getOpenDocument().commands.canUndo();
	}

	@Override
	public String getStatusText() {
		return "Back";
	}

	@Override
	public ImageResource selectIcon(boolean disabled, boolean hasText) {
		if (hasText) {
			if (disabled) return ImageResource.BACK_LARGE_DISABLED;
			return ImageResource.BACK_LARGE;
		}

		// With no text there is only an enabled small icon, so a disabled small button gets null.
		return disabled ? null : ImageResource.BACK;
	}

	@Override
	public int getAccelerator() {
		return SWT.ALT | SWT.ARROW_LEFT;
	}

	@Override
	public int getMacAccelerator() {
		return SWT.COMMAND | '[';
	}
}
