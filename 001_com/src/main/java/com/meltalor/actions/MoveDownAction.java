/*
 * Menu and toolbar action that delegates to its TransactionNavigator: availability follows
 * canMoveDown and running it calls moveDown.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

class MoveDownAction extends Action2 {
	final TransactionNavigator owner;

	MoveDownAction(TransactionNavigator owner, String name) {
		super(name);
		this.owner = owner;
	}

	protected void doExecute() {
		owner.moveDown();
	}

	public String getTooltip() {
		return "Move the selected transaction down";
	}

	/**
	 * The status bar shows the action name itself, not the tooltip text.
	 */
	public String getStatusText() {
		return getName();
	}

	/**
	 * The toolbar uses its own icon, separate from the DOWN and DOWN_DISABLED pair used in menus.
	 */
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_DOWN;
	}

	public boolean isAvailable() {
		return owner.canMoveDown();
	}

	public ImageResource getIcon() {
		return ImageResource.DOWN;
	}

	public ImageResource getDisabledIcon() {
		return ImageResource.DOWN_DISABLED;
	}

	public int getAccelerator() {
		// The value has SWT.CTRL set, which getMacAccelerator rewrites.
		return SWT.CTRL | SWT.ARROW_DOWN;
	}
}
