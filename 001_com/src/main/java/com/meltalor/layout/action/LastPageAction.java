package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class LastPageAction extends ViewerAction {

	public LastPageAction() {
		super("Last Page", ImageResource.LAST, ImageResource.LAST_DISABLED);
	}

	public void run() {
		// The page count is the number of content children.
		int count = ((PagedCanvas) getView()).getContent().getChildren().size();
		((PagedCanvas) getView()).horizontalOffset(count - 1);
	}

	@Override
	protected void updateEnabled() {
		int count = ((PagedCanvas) getView()).getContent().getChildren().size();
		// Disabled on the last page, or when there are no pages.
		setEnabled(((PagedCanvas) getView()).getZoom() < count - 1);
	}

}
