/*
 * Callback that receives one value for each fired event.
 */
package com.meltalor.util;

public interface Listener2<T> {
	void onEvent(T value);
}
