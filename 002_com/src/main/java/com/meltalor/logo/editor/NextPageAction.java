/*
 * Toolbar action that advances the page view by one section.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class NextPageAction extends PageAction {

    public NextPageAction() {
        super("Next Page", IconKey.NEXT_PAGE, IconKey.NEXT_PAGE_DISABLED);
    }

    /**
     * The index is not range-checked here; updateEnabled disables the action while the view is on
     * the last section.
     */
    public void run() {
        ((PageView) getPage()).setPageIndex(((PageView) getPage()).getPageIndex() + 1);
    }
    
    @Override
    protected void updateEnabled() {
        int sectionCount = ((PageView) getPage()).currentZoom().getSections().size();
        // With 3 sections the action is enabled at indices 0 and 1 and disabled at 2.
        setEnabled(((PageView) getPage()).getPageIndex() < sectionCount - 1);
    }
}
