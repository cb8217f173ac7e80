/*
 * Toolbar action that moves the page view back one section.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class PreviousPageAction extends PageAction {

    public PreviousPageAction() {
        super("Previous Page", IconKey.PREVIOUS_PAGE, IconKey.PREVIOUS_PAGE_DISABLED);
    }

    public void run() {
        ((PageView) getPage()).setPageIndex(((PageView) getPage()).getPageIndex() - 1);
    }
    
    @Override
    protected void updateEnabled() {
        // Enabled only above index 0, so the action is disabled on the first page.
        setEnabled(((PageView) getPage()).getPageIndex() > 0);
    }
}
