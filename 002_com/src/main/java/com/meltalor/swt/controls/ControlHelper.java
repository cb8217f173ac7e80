package com.meltalor.swt.controls;

import org.eclipse.swt.widgets.Control;

/**
 * Widget helpers of the list tables.
 */
public class ControlHelper {

	/**
	 * Repaints the control, its header and sort indicator included, after its contents or sort
	 * order changed.
	 */
	public static void refresh(Control control) {
		control.redraw();
	}
}
