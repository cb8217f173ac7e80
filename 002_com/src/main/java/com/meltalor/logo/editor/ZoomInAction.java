package com.meltalor.logo.editor;

import com.meltalor.ui.ImageResource;

public class ZoomInAction extends PageAction {
	public ZoomInAction() {
		super("Zoom In", ImageResource.ZOOM_IN, ImageResource.ZOOM_IN_DISABLED, ImageResource.MAC_ZOOM_IN);
	}

	@Override
	protected void updateEnabled() {
		// Disabled once the first, largest zoom level is reached.
		setEnabled(getPage().getZoomIndex() > 0);
	}

	public void run() {
		getPage().setZoomIndex(getPage().getZoomIndex() - 1);
	}
}
