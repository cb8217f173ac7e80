/*
 * Action that passes its stored item to visitItem.
 */
package com.meltalor.util;

class ItemAction extends Action2 {
	final Object item;

	ItemAction(Object item) {
		this.item = item;
	}

	@Override public void accept(Visitor visitor) {
		visitor.visitItem(item);
	}
}
