/*
 * Steps the page zoom to the next entry in the zoom-level list, enabled only while the index is
 * below the last entry.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class ZoomOutAction extends PageAction {
	public ZoomOutAction() {
		super("Zoom Out", IconKey.ZOOM_OUT, IconKey.ZOOM_OUT_DISABLED, IconKey.ZOOM_OUT_SMALL);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(getPage().getZoomIndex() < getPage().getZoomLevels().size() - 1);
	}

	public void run() {
		getPage().setZoomIndex(getPage().getZoomIndex() + 1);
	}
}
