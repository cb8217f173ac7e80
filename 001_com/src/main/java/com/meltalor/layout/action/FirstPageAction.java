/*
 * Toolbar action that sends a PagedContent view to its first page, and is enabled only when the
 * view is past index 0.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class FirstPageAction extends ViewerAction {
	public FirstPageAction() {
		super("First Page", ImageResource.FIRST, ImageResource.FIRST_DISABLED);
	}

	@Override
	public void run() {
		((PagedContent) getView()).setPageIndex(0);
	}

	@Override
	protected void updateEnabled() {
		// The action is disabled on page 0.
		setEnabled(((PagedContent) getView()).getPageIndex() > 0);
	}
}
