package com.meltalor.logo.editor;

import com.meltalor.ui.ImageResource;

public class ZoomOutAction extends PageAction {
	public ZoomOutAction() {
		super("Zoom Out", ImageResource.ZOOM_OUT, ImageResource.ZOOM_OUT_DISABLED, ImageResource.MAC_ZOOM_OUT);
	}

	@Override
	protected void updateEnabled() {
		// A higher index means zooming out, so the zoom list must be ordered from largest to
		// smallest.
		setEnabled(getPage().getZoomIndex() < getPage().getZoomLevels().size() - 1);
	}

	public void run() {
		getPage().setZoomIndex(getPage().getZoomIndex() + 1);
	}
}
