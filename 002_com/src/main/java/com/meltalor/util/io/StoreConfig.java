/*
 * Gathers a store's settings in public fields that the caller fills in before validate checks
 * them. version starts at -1, which validate treats as not set.
 */
package com.meltalor.util.io;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

public final class StoreConfig {
	public PageLoader loader;
	public Set entries;
	public long version = -1;
	public RecordFormat format;
	public FileTarget target;
	public boolean strict = true;
	public boolean autoCommit = true;
	
	/**
	 * Throws IllegalArgumentException when format, loader, entries or target is null or version is
	 * still -1; strict and autoCommit are not checked.
	 */
	final void validate() {
		Validate.notNull(format);
		Validate.notNull(loader);
		Validate.notNull(entries);
		Validate.isTrue(version != -1);
		Validate.notNull(target);
	}
	
	public static Set newEntrySet() {
		return new HashSet();
	}
}
