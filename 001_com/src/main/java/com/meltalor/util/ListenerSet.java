/*
 * Holds a set of listeners and delivers each fired value to every one of them. Every method that
 * adds, removes or fires is synchronized and checks the notifying flag first. A listener that
 * changes the set, or fires again, from inside onEvent therefore gets IllegalStateException.
 */
package com.meltalor.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class ListenerSet<T> implements ListenerRegistry<T> {
	/**
	 * A HashSet, so each listener is held once and the delivery order is unspecified.
	 */
	private final Set listeners = new HashSet();

	/**
	 * The lock blocks other threads, so only a reentrant call from the firing thread can see this
	 * as true.
	 */
	private boolean notifying = false;

	public synchronized void addListener(Listener2 listener) {
		checkNotNotifying();
		Validate.notNull(listener);
		listeners.add(listener);
	}

	private void checkNotNotifying() {
		if (notifying)
			throw new IllegalStateException();
	}

	public synchronized void addAllListeners(ListenerSet listenerSet) {
		checkNotNotifying();
		listeners.addAll(listenerSet.listeners);
	}

	public synchronized void removeListener(Listener2 listener) {
		checkNotNotifying();
		listeners.remove(listener);
	}

	public void fireEmpty() {
		fire(null);
	}

	public synchronized void fire(Object value) {
		checkNotNotifying();
		notifying = true;
		try {
			for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
				Listener2 listener = (Listener2)iter.next();
				listener.onEvent(value);
			}
		}
		finally {
			// Reset in finally, so an exception thrown by a listener does not leave the set
			// permanently locked.
			notifying = false;
		}
	}
}
