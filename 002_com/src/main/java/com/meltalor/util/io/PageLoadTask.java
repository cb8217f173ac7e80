/*
 * Defers reading one page: get asks the stored ObjectReader to read the page at pageIndex from the
 * shared VersionedDataInput, so nothing is read until the supplier is invoked.
 */
package com.meltalor.util.io;

import com.meltalor.util.IoSupplier;
import java.io.IOException;

class PageLoadTask implements IoSupplier {
	final ObjectReader loader;
	final int pageIndex;
	final VersionedDataInput reader;

	PageLoadTask(final VersionedDataInput reader, ObjectReader loader, int pageIndex) {
		this.reader = reader;
		this.loader = loader;
		this.pageIndex = pageIndex;
	}

	@Override
	public Object get() throws IOException {
		return loader.readObject(reader, pageIndex);
	}
}
