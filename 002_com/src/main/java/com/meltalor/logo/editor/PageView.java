/*
 * Canvas that shows one section of a Sectioned document at a time. The document and the page index
 * are stored here, and each change to either calls refresh, so the canvas redraws the section that
 * getLayout returns.
 */
package com.meltalor.logo.editor;

import com.meltalor.layout.PageLayout2;
import com.meltalor.layout.Sectioned;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Single-page view of a document
 */
public class PageView extends ZoomableCanvas {
    private Sectioned document;
    private int pageIndex = 0;

    public PageView(Composite parent, int style) {
        super(parent, style);
        setDocument(null);
    }
    
    public void setDocument(Sectioned document) {
        // The index goes back to 0 so an index from the old document is never applied to the new
        // one.
        this.pageIndex = 0;
        this.document = document;
        refresh();
    }

    public void setPageIndex(int page) {
        // The index is not checked here; getLayout throws if it is at or past the section count.
        pageIndex = page;
        refresh();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Sectioned currentZoom() {
        return document;
    }

    @Override
    protected PageLayout2 getLayout() {
        if (document == null) {
            // No document means no layout, and PageStateListener then disables the page actions.
            return null;
        }
        List sections = document.getSections();
        if (pageIndex >= sections.size()) {
            throw new IllegalStateException("Page Num was " + pageIndex + " but must be less than " + sections.size());
        }
        return (PageLayout2) sections.get(pageIndex);
    }
}
