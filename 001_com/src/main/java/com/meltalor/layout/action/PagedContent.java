package com.meltalor.layout.action;

import com.meltalor.layout.Page;
import com.meltalor.layout.Paginated;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Shows one page of a {@link Paginated} at a time.
 */
public class PagedContent extends PageCanvas {
	private Paginated document;
	private int pageIndex = 0;

	public PagedContent(Composite parent, int style) {
		super(parent, style);
		setDocument((Paginated) null);
	}

	public void setDocument(Paginated document) {
		// Resets to the first page so an old index cannot exceed the new document's page count.
		pageIndex = 0;
		this.document = document;
		updateLayout();
	}

	public void setPageIndex(int pageIndex) {
		// The caller must pass an index below the page count. Otherwise getPage throws on the
		// next layout.
		this.pageIndex = pageIndex;
		updateLayout();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public Paginated getDocument() {
		return document;
	}

	@Override
	protected Page getPage() {
		// With no document, nothing is shown.
		if (document == null) {
			return null;
		}
		List children = document.getChildren();
		if (pageIndex >= children.size()) {
			throw new IllegalStateException("Page Num was " + pageIndex
					+ " but must be less than " + children.size());
		}
		return (Page) children.get(pageIndex);
	}
}
