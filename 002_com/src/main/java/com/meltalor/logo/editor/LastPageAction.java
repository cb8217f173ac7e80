/*
 * Toolbar action that jumps to the last section of the page view's document. It is enabled only
 * while the current index is before the last one.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;

public class LastPageAction extends PageAction {
    public LastPageAction() {
        super("Last Page", IconKey.LAST_PAGE, IconKey.LAST_PAGE_DISABLED);
    }

    public void run() {
        // With 5 sections the index becomes 4.
        int sectionCount = ((PageView) getPage()).currentZoom().getSections().size();
        ((PageView) getPage()).setPageIndex(sectionCount - 1);
    }
    
    @Override
    protected void updateEnabled() {
        int sectionCount = ((PageView) getPage()).currentZoom().getSections().size();
        // With one section, count - 1 is 0, so the condition fails and the action stays disabled.
        setEnabled(((PageView) getPage()).getPageIndex() < sectionCount - 1);
    }
}
