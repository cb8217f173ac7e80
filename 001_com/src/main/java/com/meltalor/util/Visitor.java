package com.meltalor.util;

/**
 * Receives whichever single call an Action2 makes from its accept method.
 */
public interface Visitor {
	void visitItem(Object item);

	void visitValue(Object value);

	void visitPair(Object key, Object value);
}
