/*
 * Steps back one page, and is enabled only while the current index is above 0, so it never moves
 * before the first page.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class PreviousPageAction extends ViewerAction {

	public PreviousPageAction() {
		super("Previous Page", ImageResource.LEFT, ImageResource.LEFT_DISABLED);
	}

	/**
	 * Goes back one page.
	 */
	public void run() {
		((PagedContent) getView()).setPageIndex(((PagedContent) getView()).getPageIndex() - 1);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(((PagedContent) getView()).getPageIndex() > 0);
	}

}
