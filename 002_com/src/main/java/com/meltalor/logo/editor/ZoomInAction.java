/*
 * Steps the page zoom to the previous entry in the zoom-level list, enabled only while the index
 * is above 0.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class ZoomInAction extends PageAction {
	public ZoomInAction() {
		super("Zoom In", IconKey.ZOOM_IN, IconKey.ZOOM_IN_DISABLED, IconKey.ZOOM_IN_SMALL);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(getPage().getZoomIndex() > 0);
	}

	public void run() {
		getPage().setZoomIndex(getPage().getZoomIndex() - 1);
	}
}
