/*
 * Turns a Boolean event into a multi-account setting on the dialog's model.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class BooleanCallback implements Listener2 {

	final DialogHolder owner;

	BooleanCallback(DialogHolder owner) {this.owner = owner;}

	public void setFlag(Boolean flag) {owner.dialog.model.setMultiAccount(flag.booleanValue());}

	/**
	 * The event must be a non-null Boolean; null fails on unboxing.
	 */
	@Override public void onEvent(Object event) {setFlag((Boolean)event);}

}
