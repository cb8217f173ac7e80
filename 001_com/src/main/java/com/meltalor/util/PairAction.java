/*
 * Action that passes its two values to visitPair, with the first value as the key.
 */
package com.meltalor.util;

class PairAction extends Action2 {
	final Object first;
	final Object second;

	PairAction(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	@Override public void accept(Visitor visitor) {
		visitor.visitPair(first, second);
	}
}
