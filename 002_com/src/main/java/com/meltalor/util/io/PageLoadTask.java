package com.meltalor.util.io;

import com.meltalor.util.IoSupplier;
import java.io.IOException;

/**
 * Defers loading one page until get is called. Reader, loader and index are fixed at construction.
 */
class PageLoadTask implements IoSupplier {
	final PageLoader loader;
	final int pageIndex;
	final SectionReader reader;

	PageLoadTask(final SectionReader reader, PageLoader loader, int pageIndex) {
		this.reader = reader;
		this.loader = loader;
		this.pageIndex = pageIndex;
	}

	@Override
	public Object get() throws IOException {
		return loader.load(reader, pageIndex);
	}
}
