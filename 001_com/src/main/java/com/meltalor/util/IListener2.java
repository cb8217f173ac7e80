package com.meltalor.util;

/**
 * A listener whose events carry a value of a known type.
 */
public interface IListener2<T> extends Listener2<T> {
	void onEvent(T value);
}
