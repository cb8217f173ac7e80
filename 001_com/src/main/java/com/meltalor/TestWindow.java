/*
 * A minimal JFace application window with a flat toolbar holding one Back button and a cyan
 * content area. It keeps the toolbar and content controls in its own fields and overrides both
 * getters to return them.
 */
package com.meltalor;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class TestWindow extends ApplicationWindow {
	private ToolBar toolBar;
	private Composite contents;

	TestWindow(Shell shell) {
		super(shell);
	}

	protected Control createToolBarControl(Composite parent) {
		toolBar = new ToolBar(parent, SWT.HORIZONTAL | SWT.FLAT);

		ToolItem backItem = new ToolItem(toolBar, SWT.PUSH);
		backItem.setText("Back");
		return toolBar;
	}

	/**
	 * Returns null until createToolBarControl has run.
	 */
	protected Control getToolBarControl() {
		return toolBar;
	}

	protected Control createContents(Composite parent) {
		contents = new Composite(parent, SWT.NONE);
		// Uses a system color, which is owned by the display and so is not disposed here.
		contents.setBackground(contents.getDisplay().getSystemColor(
				SWT.COLOR_CYAN));
		return contents;
	}

	@Override
	protected Control getContents() {
		return contents;
	}
}
