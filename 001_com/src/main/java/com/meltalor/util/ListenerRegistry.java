/*
 * Lets callers subscribe and unsubscribe without being able to fire events.
 */
package com.meltalor.util;

public interface ListenerRegistry<T> {
	void addListener(Listener2 listener);

	void removeListener(Listener2 listener);
}
