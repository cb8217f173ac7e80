/*
 * Toolbar action that jumps a PagedCanvas to page index 0, enabled only while the canvas reports
 * at least one page.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class FirstPageAction extends PageAction {
	public FirstPageAction() {
		super("First Page", IconKey.FIRST_PAGE, IconKey.FIRST_PAGE_DISABLED);
	}

	public void run() {
		((PagedCanvas) getPage()).setPageIndex(0);
	}

	@Override
	protected void updateEnabled() {
		setEnabled(((PagedCanvas) getPage()).getPageCount() > 0);
	}
}
