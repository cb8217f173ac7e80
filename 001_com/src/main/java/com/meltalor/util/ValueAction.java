package com.meltalor.util;

/**
 * Action that passes its stored value to visitValue.
 */
class ValueAction extends Action2 {
	final Object value;

	ValueAction(Object value) {
		this.value = value;
	}

	@Override public void accept(Visitor visitor) {
		visitor.visitValue(value);
	}
}
