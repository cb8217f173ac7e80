/*
 * Jumps to the last page of the view's document, and is enabled only while the current index is
 * before the last one.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class LastPageAction extends ViewerAction {

	public LastPageAction() {
		super("Last Page", ImageResource.LAST, ImageResource.LAST_DISABLED);
	}

	public void run() {
		int count = ((PagedContent) getView()).getDocument().getChildren().size();
		((PagedContent) getView()).setPageIndex(count - 1);
	}

	@Override
	protected void updateEnabled() {
		int count = ((PagedContent) getView()).getDocument().getChildren().size();
		// With 5 pages, the action is enabled for indices 0 to 3 and disabled at 4.
		setEnabled(((PagedContent) getView()).getPageIndex() < count - 1);
	}

}
