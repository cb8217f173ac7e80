/*
 * Toolbar separator that, after the standard fill adds a separator item at index, embeds an empty
 * composite in that item; SWT lets only separator tool items hold a control.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public final class ControlSeparator extends Separator {
	@Override
	public void fill(ToolBar parent, int index) {
		super.fill(parent, index);
		ToolItem toolItem = parent.getItem(index);
		Composite bar = new Composite(parent, SWT.NONE);
		toolItem.setControl(bar);
	}

}
