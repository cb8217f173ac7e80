/*
 * Zoom In steps the view's zoom index down by one, and is enabled only while that index is above
 * 0.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class ZoomInAction extends ViewerAction {

	public ZoomInAction() {
		super("Zoom In", ImageResource.ZOOM_IN, ImageResource.ZOOM_IN_DISABLED, ImageResource.MAC_ZOOM_IN);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(getView().getZoomIndex() > 0);
	}

	public void run() {
		getView().setZoomIndex(getView().getZoomIndex() - 1);
	}

}
