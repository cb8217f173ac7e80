package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class PreviousPageAction extends ViewerAction {

	public PreviousPageAction() {
		super("Previous Page", ImageResource.LEFT, ImageResource.LEFT_DISABLED);
	}

	/**
	 * getZoom serves as the current page index here.
	 */
	public void run() {
		((PagedContent) getView()).horizontalOffset(((PagedContent) getView()).getZoom() - 1);
	}

	@Override
	protected void updateEnabled() {
		// Disabled on the first page.
		setEnabled(((PagedContent) getView()).getZoom() > 0);
	}

}
