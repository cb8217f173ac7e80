/*
 * Base for named, categorised reports whose parameter value can be kept in the preference store
 * between runs. getValue reloads the stored bytes through readValue when getCacheKey is non-null,
 * and falls back to defaultValue when nothing usable is stored. setValue keeps the value and
 * writes it back through writeValue. Subclasses that return a cache key must therefore override
 * readValue and writeValue, since the base versions throw.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.settings2.PreferenceStore;
import com.meltalor.report2.ReportBase;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.lang.Validate;

public abstract class CachedReport {
	/**
	 * Sentinel returned by the base defaultValue, so subclasses that keep that default still get a
	 * non-null value from getValue.
	 */
	private static final Object NOT_LOADED = new Object();
	public final String name;
	public final String title;
	public final ReportCategory category;
	private Object cachedValue;

	public CachedReport (String name, String title, ReportCategory category) {
		this.title = title;
		this.name = name;
		this.category = category;
	}

	abstract ReportBase createReport(Company company);

	boolean isPrintable() {
		return false;
	}

	void execute(ComponentRegistry registry, DocumentSession session, Listener2 refresher) {
		throw new UnsupportedOperationException();
	}

	protected Object defaultValue() {
		return NOT_LOADED;
	}

	/**
	 * Each call rereads the stored bytes first, so a stored value replaces whatever is held in
	 * memory. A null after that, whether nothing is stored or the stored value decodes to null, is
	 * replaced by defaultValue.
	 */
	Object getValue() {
		loadCache();
		if (this.cachedValue == null) {
			this.cachedValue = defaultValue();
		}
		return cachedValue;
	}

	void setValue(Object value) {
		cachedValue = value;
		saveCache();
	}

	private void loadCache() {
		if (getCacheKey() == null) return;
		try {
			byte[] input = readCachedBytes();
			if (input == null) return;
			this.cachedValue = decodeValue(input);
		}
		catch (IOException err) { throw new RuntimeException(err); }
	}

	private void saveCache() {
		if (getCacheKey() == null) return;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			SnapshotWriter out = new SnapshotWriter(buffer);
			writeValue(cachedValue, out);
			byte[] cacheBytes = buffer.toByteArray();
			// Decodes the bytes just written and requires them to round-trip to an equal value. A
			// null decode is accepted, which covers encodings that stand for the default.
			Object cachedValue = decodeValue(cacheBytes);
			Validate.isTrue(cachedValue == null || this.cachedValue.equals(cachedValue));
			//persist
			PreferenceStore.node().putByteArray(getCacheKey(), cacheBytes);
		}
		catch (IOException err) { throw new RuntimeException(err); }
	}

	private Object decodeValue(byte[] cacheBytes) throws IOException {
		ByteArrayInputStream buffer = new ByteArrayInputStream(cacheBytes);
		return readValue(new VersionedDataInput(buffer));
	}

	/**
	 * Return the value of this report.
	 * @param in the input stream to use
	 * @return an {@code Object} value, which may be {@code null}
	 * @throws IOException
	 */
	protected Object readValue(VersionedDataInput in) throws IOException {
		throw new UnsupportedOperationException();
	}

	protected void writeValue(Object value, SnapshotWriter out) throws IOException {
		throw new UnsupportedOperationException();
	}
	/**
	 * Return the cache key to be used for this item.
	 * @return the key, or {@code null} if the value is not cached
	 */
	protected String getCacheKey() {
		//null => don't cache
		return null;
	}

	private byte[] readCachedBytes() {
		return PreferenceStore.node().getByteArray(getCacheKey(), null);
	}
}
