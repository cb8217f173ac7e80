/*
 * Callback pair that a dialog uses to report whether the user confirmed or cancelled it.
 */
package com.meltalor.a.editors;

public interface DialogListener {

	public abstract void onConfirm();

	public abstract void onCancel();

}
