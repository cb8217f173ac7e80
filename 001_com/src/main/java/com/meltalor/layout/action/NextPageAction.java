/*
 * Toolbar action that moves a PagedContent view forward. It is enabled only while the index is
 * below the last page, so with 3 pages it is enabled on indexes 0 and 1.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class NextPageAction extends ViewerAction {
	public NextPageAction() {
		super("Next Page", ImageResource.RIGHT, ImageResource.RIGHT_DISABLED);
	}

	/**
	 * Advances one page.
	 */
	@Override
	public void run() {
		((PagedContent) getView()).setPageIndex(((PagedContent) getView()).getPageIndex() + 1);
	}

	@Override
	protected void updateEnabled() {
		int nPages = ((PagedContent) getView()).getDocument().getChildren().size();
		setEnabled(((PagedContent) getView()).getPageIndex() < nPages - 1);
	}
}
