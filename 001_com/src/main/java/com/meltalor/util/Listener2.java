package com.meltalor.util;

public interface Listener2 {
	void onEvent(Object value);
}
