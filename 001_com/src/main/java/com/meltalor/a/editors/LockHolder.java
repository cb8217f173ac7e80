/*
 * Creates one ListenerSet with the instance and returns it from get as a ListenerRegistry, so
 * every call yields that same set.
 */
package com.meltalor.a.editors;

import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

public class LockHolder implements ContentSupplier {

	public ListenerRegistry get() {
		return this.lock;
	}

	private ListenerSet lock = new ListenerSet();
}
