/*
 * Toolbar action that raises the view's zoom index by one, and is enabled only while the index is
 * below the last entry in its zoom levels.
 */
package com.meltalor.layout.action;

import com.meltalor.ui.ImageResource;

public class ZoomOutAction extends ViewerAction {
	public ZoomOutAction() {
		super("Zoom Out", ImageResource.ZOOM_OUT,
				ImageResource.ZOOM_OUT_DISABLED, ImageResource.MAC_ZOOM_OUT);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(getView().getZoomIndex()
				< getView().getZoomLevels().size() - 1);
	}

	@Override
	public void run() {
		getView().setZoomIndex(getView().getZoomIndex() + 1);
	}
}
